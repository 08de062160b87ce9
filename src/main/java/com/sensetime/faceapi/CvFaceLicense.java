package com.sensetime.faceapi;

/**
 * 人脸库授权。<br>
 * 相关错误请参阅{@link CvResult}。
 */

public class CvFaceLicense {

    /**
     * 公有云授权。<br>
     *
     * @param model 授权文件路径。
     * @param user  授权存储目录。
     * @return int 授权结果码。相关错误请参阅{@link CvResult}。
     */
    public static int initPublicLicense(String model, String user) {
        // Returns the status code rather than throwing, so callers must compare it with 0
        // themselves.
        return CvFaceLibrary.initPublicLicense(model, user);
    }

    /**
     * 私有云授权。更多请参阅{@link #initPublicLicense(String, String)}<br>
     *
     * @param ipaddress 地址。
     * @param port      端口。
     * @param user      授权存储目录。
     */
    public static int initPrivateLicense(String ipaddress, int port, String user) {
        return CvFaceLibrary.initPrivateLicense(ipaddress, port, user);
    }

}
