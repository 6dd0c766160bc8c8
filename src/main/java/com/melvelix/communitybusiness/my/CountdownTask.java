/*
 * One countdown tick: lowers countdownSeconds, schedules itself again a second later, and sends
 * the new value as a what -1 message.
 */
package com.melvelix.communitybusiness.my;

final class CountdownTask implements Runnable {

    final LoginActivity activity;
    
    CountdownTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        this.activity.countdownSeconds--;
        this.activity.countdownHandler.postDelayed(this, 1000);
        CountdownTask.this.activity.countdownHandler.sendMessage(this.activity.countdownHandler.obtainMessage(-1, Integer.valueOf(CountdownTask.this.activity.countdownSeconds)));
    }
}
