package net.tsz.afinal.http;

/** Stand-in for afinal's AjaxCallBack: what FinalHttp tells, on the main thread, about a download. */
public abstract class AjaxCallBack<T> {

	/** count: the whole length in bytes; current: the bytes received so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
