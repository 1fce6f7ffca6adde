package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs o() on a FutureTask and delivers its result to onPostExecute through a main-looper Handler;
 * S is the task to submit to an executor.
 */
public abstract class c<Params, Progress, Result> {

	// Task states kept in Q: Z at start, ab once onPostExecute has run.
	public static final class b {
		public static final int ab = 3;
		public static final int Z = 1;
		public static final int aa = 2;
		private static final int[] ac = new int[] { Z, aa, ab };

		public static int[] p() {
			return ac.clone();
		}

		protected b() {
		}
	}

	private static final class a<Data> {
		final Data[] Y;
		final c X;

		a(c task, Data... data) {
			this.X = task;
			this.Y = data;
		}
	}

	private abstract class c_2 extends FutureTask<Result> implements
			Comparable<Object> {
		int priority;

		public c_2(d params) {
			super(params);
			this.priority = params.priority;
		}
	}

	private abstract static class d<Params, Result> implements
			Callable<Result> {
		Params[] ad;
		int priority = 10;

		private d() {
		}

		d(byte unused) {
			this();
		}
	}

	Params[] U;
	volatile int Q;
	int T;
	Handler x;
	final d<Params, Result> R;
	public final FutureTask<Result> S;

	public c() {
		this.Q = 1;
		this.T = 5;
		// Bound to the main looper, so onPostExecute always runs on the UI thread whatever thread
		// sent the message.
		this.x = new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			@Override
			public final void handleMessage(Message message) {
				c.a result = (c.a) message.obj;
				switch (message.what) {
				case 1:
					// Deliver the result on the main thread and mark the task finished.
					result.X
							.onPostExecute(result.Y[0]);
					result.X.Q = b.ab;

					// Drops the task and result reference so a pooled Message does not keep them
					// alive.
					message.obj = null;

					break;
				default:
					return;
				}
			}
		};
		this.R = new d<Params, Result>((byte) 0) {
			public final Result call() {
				// T is read when call() runs, so changing it before execution changes the worker's
				// thread priority.
				android.os.Process.setThreadPriority(T);
				return c.this.o();
			}
		};
		this.S = new c_2(this.R) {
			@Override
			public int compareTo(Object another) {
				// Every task compares equal, so a priority queue gives no ordering among them.
				return 0;
			}

			// Hands the result of o() to x once the task has run, so that onPostExecute runs on
			// the main thread.
			@Override
			protected void done() {
				try {
					x.obtainMessage(1, new a<Result>(c.this, get())).sendToTarget();
				} catch (Exception e) {
					// failed or cancelled: no result to deliver
				}
			}
		};
	}

	protected void onPostExecute(Result paramResult) {
	}

	protected abstract Result o();
}
