/*
 * Sends messages to the server over the session held by AppHolder. Each message is a single
 * XML-like element built with String.format. Every method returns false when there is no session
 * or when sending throws, and prints the exception.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.IdSequence;

public final class BannerReporter {
	/**
	 * Created lazily by getInstance; the send methods are static and keep no state.
	 */
	private static BannerReporter instance = null;

	public static final BannerReporter getInstance() {
		if (instance == null) {
			instance = new BannerReporter();
		}

		return instance;
	}

	/**
	 * 向服务端发送注册请求
	 * 
	 * @param prodId
	 *            产品号
	 * @param sizeList
	 *            用户手机支持的尺寸字串
	 * @return 成功返回true，否则返回false
	 */
	static boolean sendRegister(long prodId, String sizeList) {
		if (AppHolder.getInstance().getSession() == null)
			return false;
		try {

			int reqId = IdSequence.nextSequence();
			// A new request id is taken for each call, so two registrations never share one.
			String message = String.format("<REGISTER prodId=\"%d\" size=\"%s\" reqId=\"%d\"/>", prodId, sizeList, reqId);
			
			AppHolder.getInstance().getSession().sendRegister(message);

			return true;

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 向服务端发送上报广告查看
	 * 
	 * @param prodId
	 *            产品号
	 * @param groupId
	 *            组编号
	 * @param formId
	 *            格式编号
	 * @param stime
	 *            开始时间
	 * @param etime
	 *            结束时间
	 * @return 成功返回true,否则返回false
	 */
	static boolean sendLogViewed(long prodId, int groupId, long formId, long stime, long etime) {
		if (AppHolder.getInstance().getSession() == null)
			return false;
		try {
			// For example, product 12, group 3, form 7, start 100 and end 200 give LOGVIEWED
			// prodId="12" groupid="3" formid="7" stime="100" etime="200".
			String message = String.format("<LOGVIEWED prodId=\"%d\" groupid=\"%d\" formid=\"%d\" stime=\"%d\" etime=\"%d\"/>", prodId, groupId, formId, stime, etime);
			
			AppHolder.getInstance().getSession().sendLogViewed(message);

			return true;

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 向服务端发送请求
	 * 
	 * @param prodId
	 *            产品号
	 * @param cmd
	 *            命令号
	 * @param para
	 *            命令参数
	 * @return 成功返回true,否则返回false
	 */
	static boolean sendRequest(long prodId, String cmd, String para) {
		if (AppHolder.getInstance().getSession() == null)
			return false;
		try {
			// cmd and para are inserted verbatim between the quotes.
			String message = String.format("<REQUEST prodId=\"%d\" cmd=\"%s\" para=\"%s\"/>", prodId, cmd, para);
			AppHolder.getInstance().getSession().sendRequest(message);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
