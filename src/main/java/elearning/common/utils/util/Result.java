/*
 * Plain holder for a response code, a message and a payload of any type.
 */
package elearning.common.utils.util;

/**
 * 请求结果：响应码 hr、提示信息和数据。hr 为 0 表示成功，-1 表示尚未得到响应
 */
public class Result<T> {
	/**
	 * The no-argument constructor keeps this value, so a Result that is never filled in is not
	 * taken for a success code of 0.
	 */
	private int hr = -1;
	private String message;
	private T data;

	public Result() {
	}

	public Result(int hr) {
		this.hr = hr;
	}

	public Result(int hr, String message) {
		this.hr = hr;
		this.message = message;
	}

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * 3 是 BaseManager 在服务器响应状态不正常时给出的响应码
	 */
	public boolean isAPIError() {
		// Compares against 3 only; every other code, success included, gives false.
		return hr == 3;
	}
}
