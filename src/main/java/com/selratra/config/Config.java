package com.selratra.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * config.properties 里的设置（-D 系统属性可覆盖），给资源用
 */
@Component
public class Config {

    @Value("${aliyun.videoPoster.bucket}")
    private String aliyunBucketForVideoPoster;
    @Value("${aliyun.videoPoster.region}")
    private String aliyunRegionForVideoPoster;
    @Value("${aliyun.videoPoster.path}")
    private String aliyunPathForVideoPoster;
    @Value("${aliyun.certificatePicture.bucket}")
    private String aliyunBucketForCertificatePicture;
    @Value("${aliyun.certificatePicture.region}")
    private String aliyunRegionForCertificatePicture;
    @Value("${aliyun.certificatePicture.path}")
    private String aliyunPathForCertificatePicture;
    @Value("${aliyun.avatar.bucket}")
    private String aliyunBucketForAvatar;
    @Value("${aliyun.avatar.region}")
    private String aliyunRegionForAvatar;
    @Value("${aliyun.avatar.path}")
    private String aliyunPathForAvatar;
    @Value("${aliyun.copyrightPicture.bucket}")
    private String aliyunBucketForCopyrightPicture;
    @Value("${aliyun.copyrightPicture.region}")
    private String aliyunRegionForCopyrightPicture;
    @Value("${aliyun.copyrightPicture.path}")
    private String aliyunPathForCopyrightPicture;
    @Value("${aliyun.videoInput.bucket}")
    private String aliyunBucketInputForVideo;
    @Value("${aliyun.videoInput.region}")
    private String aliyunRegionInputForVideo;
    @Value("${aliyun.videoInput.path}")
    private String aliyunPathInputForVideo;
    @Value("${aliyun.ram.accessKeyId}")
    private String aliyunRAMAccessKeyId;
    @Value("${aliyun.ram.accessKeySecret}")
    private String aliyunRAMAccessKeySecret;
    @Value("${aliyun.ram.roleArn}")
    private String aliyunRAMRoleArn;
    @Value("${aliyun.ram.region}")
    private String aliyunRAMRegion;
    @Value("${aliyun.https}")
    private Boolean https;
    @Value("${ios.auditingVersion}")
    private String iOSAuditingVersion;
    @Value("${ios.alipay.enable}")
    private Boolean iOSAlipayEnable;
    @Value("${ios.wxpay.enable}")
    private Boolean iOSWxpayEnable;
    @Value("${ios.iap.enable}")
    private Boolean iOSIAPEnable;
    @Value("${android.alipay.enable}")
    private Boolean androidAlipayEnable;
    @Value("${android.wxpay.enable}")
    private Boolean androidWxpayEnable;
    @Value("${video.minPrice}")
    private Integer videoMinPrice;
    @Value("${video.maxPrice}")
    private Integer videoMaxPrice;
    @Value("${wx.app.appId}")
    private String wxAppAppID;

    public String getAliyunBucketForVideoPoster() {
        return aliyunBucketForVideoPoster;
    }

    public String getAliyunRegionForVideoPoster() {
        return aliyunRegionForVideoPoster;
    }

    public String getAliyunPathForVideoPoster() {
        return aliyunPathForVideoPoster;
    }

    public String getAliyunBucketForCertificatePicture() {
        return aliyunBucketForCertificatePicture;
    }

    public String getAliyunRegionForCertificatePicture() {
        return aliyunRegionForCertificatePicture;
    }

    public String getAliyunPathForCertificatePicture() {
        return aliyunPathForCertificatePicture;
    }

    public String getAliyunBucketForAvatar() {
        return aliyunBucketForAvatar;
    }

    public String getAliyunRegionForAvatar() {
        return aliyunRegionForAvatar;
    }

    public String getAliyunPathForAvatar() {
        return aliyunPathForAvatar;
    }

    public String getAliyunBucketForCopyrightPicture() {
        return aliyunBucketForCopyrightPicture;
    }

    public String getAliyunRegionForCopyrightPicture() {
        return aliyunRegionForCopyrightPicture;
    }

    public String getAliyunPathForCopyrightPicture() {
        return aliyunPathForCopyrightPicture;
    }

    public String getAliyunBucketInputForVideo() {
        return aliyunBucketInputForVideo;
    }

    public String getAliyunRegionInputForVideo() {
        return aliyunRegionInputForVideo;
    }

    public String getAliyunPathInputForVideo() {
        return aliyunPathInputForVideo;
    }

    public String getAliyunRAMAccessKeyId() {
        return aliyunRAMAccessKeyId;
    }

    public String getAliyunRAMAccessKeySecret() {
        return aliyunRAMAccessKeySecret;
    }

    public String getAliyunRAMRoleArn() {
        return aliyunRAMRoleArn;
    }

    public String getAliyunRAMRegion() {
        return aliyunRAMRegion;
    }

    public Boolean getHttps() {
        return https;
    }

    public String getIOSAuditingVersion() {
        return iOSAuditingVersion;
    }

    public Boolean getiOSAlipayEnable() {
        return iOSAlipayEnable;
    }

    public Boolean getiOSWxpayEnable() {
        return iOSWxpayEnable;
    }

    public Boolean getiOSIAPEnable() {
        return iOSIAPEnable;
    }

    public Boolean getAndroidAlipayEnable() {
        return androidAlipayEnable;
    }

    public Boolean getAndroidWxpayEnable() {
        return androidWxpayEnable;
    }

    public Integer getVideoMinPrice() {
        return videoMinPrice;
    }

    public Integer getVideoMaxPrice() {
        return videoMaxPrice;
    }

    public String getWxAppAppID() {
        return wxAppAppID;
    }
}
