/*
 * Holds the status codes of the native face library and maps each code to a readable message. Zero
 * means success and every failure is negative. General and model-file errors run from -1 to -9,
 * license and activation errors from -13 to -24, and system, wrapper and license-issuing errors
 * from -997 down to -2000.
 */
package com.sensetime.faceapi;

public class CvResult {
	/**
	 * Private, so the class serves only as a holder of constants and of the static lookup.
	 */
	private CvResult() {
	}
	/**
	 * The only success value; every other constant here is negative.
	 */
	public final static int CV_OK = 0;

	public final static int CV_E_INVALIDARG = -1;
	public final static int CV_E_HANDLE = -2;
	public final static int CV_E_OUTOFMEMORY = -3;
	public final static int CV_E_FAIL = -4;
	public final static int CV_E_DELNOTFOUND = -5;
	public final static int CV_E_INVALID_PIXEL_FORMAT = -6;
	public final static int CV_E_FILE_NOT_FOUND = -7;
	public final static int CV_E_INVALID_FILE_FORMAT = -8;
	public final static int CV_E_FILE_EXPIRE = -9;
	/**
	 * Codes -10 to -12 are not defined here, so getErrorInfo returns null for them.
	 */
	public final static int CV_E_INVALID_AUTH = -13;
	public final static int CV_E_INVALID_APPID = -14;
	public final static int CV_E_AUTH_EXPIRE = -15;
	public final static int CV_E_UUID_MISMATCH = -16;
	public final static int CV_E_ONLINE_AUTH_CONNECT_FAIL = -17;
	public final static int CV_E_ONLINE_AUTH_TIMEOUT = -18;
	public final static int CV_E_ONLINE_AUTH_INVALID = -19;
	public final static int CV_E_LICENSE_IS_NOT_ACTIVABLE = -20;
	public final static int CV_E_ACTIVE_FAIL = -21;
	public final static int CV_E_ACTIVE_CODE_INVALID = -22;
	public final static int CV_E_PRODUCT_VERSION_MISMATCH = -23;
	public final static int CV_E_PLATFORM_NOTSUPPORTED = -24;

	public final static int CV_E_FILE_ACCESS_ERROR = -997;
	public final static int CV_E_SOCKET_ERROR = -998;
	public final static int CV_E_CANNOT_BE_ACCESSED = -999;
	public final static int CV_E_GET_UUID_FAILED = -1001;
	public final static int CV_E_ONLINEISSE_INVALID_LICENSE = -1002;
	public final static int CV_E_ONLINEISSE_INVALID_LICENSE_NOT_REDISTRIBUTABLE = -1003;
	public final static int CV_E_ONLINEISSE_INVALID_REDISTRUBUTE_LIMIT_EXCEED = -1004;
	/**
	 * The Java side raises this code itself, from the Bitmap overloads, when a bitmap cannot be
	 * turned into pixel data, rather than the native library.
	 */
	public final static int CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT = -1100;
	public final static int CV_E_ONLINEISSE_INVALID_UNKNOWN_ERROR = -2000;

	/**
	 * Looks the code up in a switch and returns its Chinese message. Every failure constant
	 * declared above has a case. Any other value, including CV_OK and unlisted numbers, matches no
	 * case, so the initial null is returned and callers should be ready for null.
	 */
	public static String getErrorInfo(int result) {
		String errInfo = null;
		switch (result) {
		case CV_E_INVALIDARG:
			errInfo = "无效参数";
			break;
		case CV_E_HANDLE:
			errInfo = "句柄错误";
			break;
		case CV_E_OUTOFMEMORY:
			errInfo = "内存不足";
			break;
		case CV_E_FAIL:
			errInfo = "内部错误";
			break;
		case CV_E_DELNOTFOUND:
			errInfo = "定义缺失";
			break;
		case CV_E_INVALID_PIXEL_FORMAT:
			errInfo = "不支持的图像格式";
			break;
		case CV_E_FILE_NOT_FOUND:
			errInfo = "模型文件不存在";
			break;
		case CV_E_INVALID_FILE_FORMAT:
			errInfo = "模型格式不正确，导致加载失败";
			break;
		case CV_E_FILE_EXPIRE:
			errInfo = "模型文件过期";
			break;
		case CV_E_INVALID_AUTH:
			errInfo = "license不合法";
			break;
		case CV_E_INVALID_APPID:
			errInfo = "包名错误";
			break;
		case CV_E_AUTH_EXPIRE:
			errInfo = "SDK过期";
			break;
		case CV_E_UUID_MISMATCH:
			errInfo = "UUID不匹配";
			break;
		case CV_E_ONLINE_AUTH_CONNECT_FAIL:
			errInfo = "在线验证连接失败";
			break;
		case CV_E_ONLINE_AUTH_TIMEOUT:
			errInfo = "在线验证超时";
			break;
		case CV_E_ONLINE_AUTH_INVALID:
			errInfo = "在线校验失败";
			break;
		case CV_E_LICENSE_IS_NOT_ACTIVABLE:
			errInfo = "license不可激活";
			break;
		case CV_E_ACTIVE_FAIL:
			errInfo = "license激活失败";
			break;
		case CV_E_ACTIVE_CODE_INVALID:
			errInfo = "激活码无效";
			break;
		case CV_E_PRODUCT_VERSION_MISMATCH:
			errInfo = "产品代码版本不一致";
			break;
		case CV_E_PLATFORM_NOTSUPPORTED:
			errInfo = "平台不支持";
			break;
		case CV_E_FILE_ACCESS_ERROR:
			errInfo = "无法写入本地文件系统";
			break;
		case CV_E_SOCKET_ERROR:
			errInfo = "本地socket初始化失败（socket版本需要2.2以上）";
			break;
		case CV_E_CANNOT_BE_ACCESSED:
			errInfo = "文件无法访问";
			break;
		case CV_E_GET_UUID_FAILED:
			errInfo = "设备无法获取硬件指纹，请联系sensetime获取帮助";
			break;
		case CV_E_ONLINEISSE_INVALID_LICENSE:
			errInfo = "证书内容非法";
			break;
		case CV_E_ONLINEISSE_INVALID_LICENSE_NOT_REDISTRIBUTABLE:
			errInfo = "证书类型错误";
			break;
		case CV_E_ONLINEISSE_INVALID_REDISTRUBUTE_LIMIT_EXCEED:
			errInfo = "超过限制签发数量";
			break;
		case CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT:
			errInfo = "不支持的图片格式";
			break;
		case CV_E_ONLINEISSE_INVALID_UNKNOWN_ERROR:
			errInfo = "未知错误";
			break;
		}
		// Null here means the code had no entry. CV_E_ONLINEISSE_INVALID_UNKNOWN_ERROR has its own
		// message and does not produce null.
		return errInfo;
	}
}
