/*
 * Passes string messages to one callback on the main looper: the sender puts a String in msg.obj,
 * and handleMessage casts it and hands it on.
 */
package brasaria.android.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the String of each message it is sent to its callback, on the main thread. */
public class Brasaria_Handler extends Handler {

	private Brasaria_HandlerCallBack mCallBack;

	public interface Brasaria_HandlerCallBack {
		void handlerCallBack(String data);
	}

	public Brasaria_Handler() {
		super(Looper.getMainLooper());
	}

	public void setHandlerCallback(Brasaria_HandlerCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no callback set, the message is dropped; an obj that isn't a String throws
		// ClassCastException here.
		if (mCallBack != null)
			mCallBack.handlerCallBack((String) msg.obj);
	}
}
