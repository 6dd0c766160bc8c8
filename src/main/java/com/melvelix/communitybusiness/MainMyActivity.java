/*
 * Shows the personal page and keeps it in step with the stored login state. onCreate builds the
 * views once, loading a saved avatar from faceImage.jpg and wiring a menu of sub-pages, and
 * onResume switches between logged-in and logged-out layouts each time the page comes back. Menu
 * rows that need an account open LoginActivity instead when no user is logged in. Avatar changes
 * run through activity results: request codes 0 and 1 lead to cropImage, whose result (code 2) is
 * rounded for display and written back to the same faceImage.jpg that onCreate reads. Logout is
 * sent as a background request whose reply goes to handler.
 */
package com.melvelix.communitybusiness;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.my.AboutActivity;
import com.melvelix.communitybusiness.my.ConversationActivity;
import com.melvelix.communitybusiness.my.IPConfigActivity;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.my.ManageAddressActivity;
import com.melvelix.communitybusiness.my.ModifyNickNameActivity;
import com.melvelix.communitybusiness.my.MyInviteCodeActivity;
import com.melvelix.communitybusiness.my.MyOrderListActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This activity is the personal page: avatar, nickname, login/logout and
 * entries to orders, invite code, addresses, messages and about.
 */
public class MainMyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Directory holding faceImage.jpg, which onCreate reads, request 1 expects the photo in, and
	 * the cropped avatar is saved to.
	 */
	static final String faceImageDir = AppConfig.FACE_IMAGE_DIR;
	Button loginButton;
	Button logoutButton;
	View loggedInView;
	ImageView avatarView;
	TextView userNameText;
	private View nickNameView;
	Dialog loadingDialog;
	private TextView msgText;
	private int msgNum;
	/**
	 * Collects the menu rows in the order onCreate builds them.
	 */
	private ArrayList menuItemViews = new ArrayList();
	/**
	 * Labels for the avatar dialog, passed to AvatarPickerListener; index 0 is the local image
	 * choice and index 1 is the camera.
	 */
	private String[] avatarOptions = { "选择本地图片", "拍照" };
	/**
	 * Receives the reply of the logout request started in onClick.
	 */
	private Handler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_my_activity);
		Log.d("community", "main_my_activity");
		AppUtils.getInstance();
		loadingDialog = AppUtils.createLoadingDialog(this, "");

		logoutButton = (Button) findViewById(R.id.logout_button);
		 userNameText = (TextView) this
					.findViewById(R.id.user_name_text);
		 msgText = (TextView) this.findViewById(R.id.user_message_text);
		 logoutButton.setOnClickListener(this);
		 // Label reads as the message string, a colon, then msgNum.
		 msgText.setText(getResources()
					.getString(R.string.message)
					+ ":" + msgNum);
		 loginButton = (Button) findViewById(R.id.login_button);
		 loginButton.setOnClickListener(this);
		 loggedInView = findViewById(R.id.logged_in_view);
		avatarView = (ImageView) findViewById(R.id.avatar_icon_view);
		avatarView.setOnClickListener(this);
		nickNameView = findViewById(R.id.nick_name_layout);
		nickNameView.setOnClickListener(this);
		/* 设置微件默认头像和头像背景图片 */
		Resources res = getResources();
		// The default avatar is the grey account icon, rounded so it matches the look of a stored
		// avatar; the cast assumes that resource decodes to a BitmapDrawable.
		Bitmap avatarIcon = ((BitmapDrawable) res
				.getDrawable(R.drawable.ic_account_circle_grey600_36dp))
				.getBitmap();
		Drawable avatarDrawable = new BitmapDrawable(toRoundedBitmap(avatarIcon));
		// Creating the directory here lets the exists check below and the later save in
		// onActivityResult find it.
		File dir = new File(faceImageDir);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		boolean filedirExist = dir.exists();
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "face:" + filedirExist);
		}
		if (filedirExist) {// 从存储器中获取头像图片
			// decodeFile gives null when the file is missing or unreadable; the check below then
			// keeps the default icon.
			Bitmap face = BitmapFactory.decodeFile(new File(dir, "faceImage.jpg").toString());
			Bitmap originalAvatar = new BitmapDrawable(face)
					.getBitmap();
			if (originalAvatar != null) {
				Bitmap roundedAvatar = toRoundedBitmap(originalAvatar);
				avatarDrawable = new BitmapDrawable(roundedAvatar);
			}
		}
		avatarView.setImageDrawable(avatarDrawable);

		// 用户昵称
		TextView nickNameView = (TextView) findViewById(R.id.nick_name_view);
		if (AppConfig.DEBUG) {
			nickNameView.setText(getResources().getString(
					R.string.nick_name)
					+ AppConfig.debugSuffix);
		} else {
			nickNameView.setText(getResources().getString(
					R.string.nick_name));
		}

		// 隐藏顶部返回按钮
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setVisibility(View.INVISIBLE);

		// The three arrays are parallel, so index i of titles, icons and ids describes one row; a
		// new row needs all three extended at the same position.
		String[] subMenuTitles = { getString(R.string.my_order),
				getString(R.string.my_invite_code),
				getString(R.string.my_address),
				getString(R.string.msg_conversation),
				getString(R.string.about),
				getString(R.string.test_ip_config) };
		int[] subMenuIcons = { R.drawable.ic_format_list_bulleted_white_36dp,
				R.drawable.ic_class_white_36dp,
				R.drawable.ic_place_white_36dp,
				R.drawable.ic_message_white_36dp,
				R.drawable.ic_settings_system_daydream_white_36dp,
				R.drawable.ic_account_circle_grey600_36dp, };
		int[] subMenuItemIds = { R.id.my_order_layout,
				R.id.my_invite_code_layout, R.id.my_address_layout,
				R.id.conversation_layout, R.id.my_about_layout,
				R.id.device_ip_layout };

		// 测试服务器IP地址配置入口
		if (AppConfig.DEBUG) {
			// 显示菜单
			findViewById(R.id.device_ip_layout).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < subMenuTitles.length; ++i) {
			ViewGroup menuRow = (ViewGroup) findViewById(subMenuItemIds[i]);
			// Rows alternate backgrounds by index: 0, 2 and 4 get main_list_item_shape, while 1, 3
			// and 5 get main_list_item_shape2.
			switch (i) {
			case 0:
			case 2:
			case 4:
				menuRow.setBackgroundResource(R.drawable.main_list_item_shape);
				break;
			case 1:
			case 3:
			case 5:
				menuRow.setBackgroundResource(R.drawable.main_list_item_shape2);
				break;
			case 6:
				menuRow.setBackgroundResource(R.drawable.gw_button2_selector);
				break;
			}
			menuRow.setOnClickListener(this);
			menuItemViews.add(menuRow);
			// Each row reuses the ids avatar_icon_view and nick_name_view, so the lookup runs on
			// the row rather than the activity to get the row's own children and not the header
			// avatar.
			ImageView icon = (ImageView) menuRow.findViewById(R.id.avatar_icon_view);
			TextView title = (TextView) menuRow.findViewById(R.id.nick_name_view);
			icon.setBackgroundResource(subMenuIcons[i]);
			title.setText(subMenuTitles[i]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录相关
		AppUtils.getInstance();
		// Checked on every resume, so returning from LoginActivity or from a logout refreshes the
		// layout.
		if (AppUtils.isLoggedIn(this)) {
			loginButton.setVisibility(View.GONE);
			loggedInView.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.VISIBLE);

			logoutButton.setText(getResources().getString(
					R.string.logout));
			AppUtils.getInstance();
			userNameText.setText(AppUtils.getUserName(this));
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			loggedInView.setVisibility(View.GONE);
			avatarView.setVisibility(View.GONE);

			// INVISIBLE keeps the button's space in the layout, and its text is set to login even
			// while hidden.
			logoutButton.setVisibility(View.INVISIBLE);
			logoutButton.setText(getResources().getString(
					R.string.login));
			userNameText.setText(getResources().getString(
					R.string.not_logged_in));
		}
		/**友盟账号统计*/
		MobclickAgent.onPageStart("MainMyActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainMyActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		MyApplication.getInstance().finishAll();
	}

	@Override
	public void onClick(View view) {
		// One Intent serves every branch, and setClass picks the target.
		Intent intent = new Intent();
		switch (view.getId()) {
		// Orders, invite code, addresses, messages and the nickname all follow the same pattern:
		// open the page when logged in, else open LoginActivity. About and IP config open without
		// a login check.
		case R.id.my_order_layout:
			// 我的订单
			AppUtils.getInstance();
			if (AppUtils.isLoggedIn(this)) {
				intent.setClass(this, MyOrderListActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_invite_code_layout:
			// 我的邀请码
			AppUtils.getInstance();
			if (AppUtils.isLoggedIn(this)) {
				intent.setClass(this, MyInviteCodeActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_address_layout:
			// 地址管理
			AppUtils.getInstance();
			if (AppUtils.isLoggedIn(this)) {
				intent.setClass(this, ManageAddressActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.conversation_layout:
			// 消息会话
			AppUtils.getInstance();
			if (AppUtils.isLoggedIn(this)) {
				intent.setClass(this, ConversationActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_about_layout:
			// 关于
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.device_ip_layout:
			// 服务器地址配置
			intent.setClass(this, IPConfigActivity.class);
			startActivity(intent);
			break;
		case R.id.logout_button:
			AppUtils.getInstance();
			if (AppUtils.isLoggedIn(this)) {
				// The logout request runs on its own thread. The result comes back to handler
				// under request id 2005.
				String url = ServerConfig.baseUrl
						+ "/cgi-bin/auth/logout"
						+ AppConfig.getCommonParams(this);
				ApiRequestTask task = new ApiRequestTask(handler, url,
						2005, this);
				new Thread(task).start();
			} else {
				// When nobody is logged in, the logout button acts as a login entry.
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.login_button:
			AppUtils.getInstance();
			// Tapping login while already logged in does nothing.
			if (!AppUtils.isLoggedIn(this)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.avatar_icon_view:
			// The dialog offers avatarOptions; the chosen index is handled by
			// AvatarPickerListener, which receives this activity.
			new AlertDialog.Builder(this)
					.setTitle("设置头像")
					.setItems(avatarOptions, new AvatarPickerListener(this))
					.setNegativeButton("取消", new DialogDismissListener(this)).show();
			break;
		case R.id.nick_name_layout:
			// 修改昵称
			AppUtils.getInstance();
			if (AppUtils.isLoggedIn(this)) {
				intent.setClass(this, ModifyNickNameActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	// 清除本地保存的登录状态
	static void clearLoginState(MainMyActivity activity) {
		// Only is_login in the user_info preferences is changed; commit writes synchronously
		// before returning. The method is static and takes the activity, so code holding just an
		// activity reference can call it.
		SharedPreferences.Editor editor = activity.getSharedPreferences("user_info", MODE_PRIVATE).edit();
		editor.putBoolean("is_login", false);
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling, but super is still called below.
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {
			case 0:// 获取本地图片需要等待回收，同时提供剪切
				// The result URI points at the image the user picked.
				Uri uri = data.getData();
				cropImage(uri);
				break;
			case 1:// 拍摄图片需要等待回收，同时提供剪切
				AppUtils.getInstance();
				if (AppUtils.hasSdCard()) {
					// The photo is expected at faceImage.jpg, the same file the cropped avatar
					// later overwrites.
					uri = Uri.fromFile(new File(faceImageDir, "faceImage.jpg"));
					cropImage(uri);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:// 缓存剪切好的图，并存入存储器
				// The crop result carries the bitmap in the extra data because cropImage asks for
				// return-data.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap face = extras.getParcelable("data");
						Bitmap original = new BitmapDrawable(
								face).getBitmap();
						Bitmap roundedAvatar = toRoundedBitmap(original);
						avatarView.setImageDrawable(new BitmapDrawable(
								roundedAvatar));

						// The directory is created again in case it was removed after onCreate.
						File dir = new File(faceImageDir);
						if (!dir.exists() || !dir.isDirectory()) {
							dir.mkdirs();
						}
						FileOutputStream out;
						try {
							File file = new File(faceImageDir, "faceImage.jpg");
							if (file.exists()) {
								file.delete();
							}
							out = new FileOutputStream(file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							out = null;
							// This break leaves the switch and skips compress, so the view shows
							// the new avatar but nothing is saved.
							break;
						}
						// The unrounded crop is stored at JPEG quality 100; rounding is applied
						// again each time it is loaded.
						face.compress(Bitmap.CompressFormat.JPEG, 100, out);
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void cropImage(Uri uri) {
		// Asks a crop activity for a square 1:1 crop scaled to 320 by 320 and returned inline.
		// Request code 2 routes the result to case 2 of onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// AspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Convert source to rounded avatar.
	 * 
	 * @param src
	 * @return dst
	 */
	private static Bitmap toRoundedBitmap(Bitmap src) {
		// A mask is drawn first on a fully transparent ARGB_8888 canvas, then SRC_IN draws src
		// only where the mask is opaque. Only the mask's alpha matters, not its grey colour. For a
		// 320 by 320 crop, the radius of 180 is more than half of 320, so the corners meet and the
		// avatar comes out as a circle.
		int width = src.getWidth();
		int height = src.getHeight();
		final Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		Rect r = new Rect(0, 0, width, height);
		RectF rectF = new RectF(r);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, 180.0f, 180.0f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, r, r, paint);
		return output;
	}
}
