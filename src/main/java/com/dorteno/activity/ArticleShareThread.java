package com.dorteno.activity;

/**
 * Runs sendWeibo off the main thread, so it must not touch views directly.
 */
final class ArticleShareThread extends Thread {
	private final ArticleShareActivity activity;

	ArticleShareThread(ArticleShareActivity activity) {
		this.activity = activity;
	}

	@Override 
	public final void run() {    
		ArticleShareActivity.sendWeibo(activity);
	}  
}
