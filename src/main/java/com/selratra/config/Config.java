/*
 * Serves settings read from the Spring Environment, into which config.properties is loaded as
 * UTF-8. Each getter looks its key up on every call, so nothing is cached and a missing key yields
 * null. Keys under the aliyun prefix go through the aliyun helper, and typed getters convert
 * through the Environment. Once injection is done, afterPropertiesSet registers a custom STS
 * endpoint with the Aliyun SDK when one is configured.
 */
package com.selratra.config;

import com.aliyuncs.profile.DefaultProfile;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@PropertySource(value = "classpath:config.properties", encoding = "UTF-8")
public class Config implements InitializingBean {

	/**
	 * Field injection: environment is still null during construction and is first usable in
	 * afterPropertiesSet.
	 */
	@Autowired
	private Environment environment;

	@Override
	public void afterPropertiesSet() {
		String stsEndpoint = aliyun("sts.endpoint");
		if (StringUtils.isNotBlank(stsEndpoint)) {
			DefaultProfile.addEndpoint(getAliyunRAMRegion(), "Sts", stsEndpoint);
		}
	}

	/**
	 * Prefixes the key, so aliyun("avatar.bucket") reads the property aliyun.avatar.bucket.
	 */
	private String aliyun(String key) {
		return environment.getProperty("aliyun." + key);
	}

	public String getAliyunBucketForVideoPoster() {
		return aliyun("videoPoster.bucket");
	}

	public String getAliyunRegionForVideoPoster() {
		return aliyun("videoPoster.region");
	}

	public String getAliyunPathForVideoPoster() {
		return aliyun("videoPoster.path");
	}

	public String getAliyunBucketForCertificatePicture() {
		return aliyun("certificatePicture.bucket");
	}

	public String getAliyunRegionForCertificatePicture() {
		return aliyun("certificatePicture.region");
	}

	public String getAliyunPathForCertificatePicture() {
		return aliyun("certificatePicture.path");
	}

	public String getAliyunBucketForAvatar() {
		return aliyun("avatar.bucket");
	}

	public String getAliyunRegionForAvatar() {
		return aliyun("avatar.region");
	}

	public String getAliyunPathForAvatar() {
		return aliyun("avatar.path");
	}

	public String getAliyunBucketForCopyrightPicture() {
		return aliyun("copyrightPicture.bucket");
	}

	public String getAliyunRegionForCopyrightPicture() {
		return aliyun("copyrightPicture.region");
	}

	public String getAliyunPathForCopyrightPicture() {
		return aliyun("copyrightPicture.path");
	}

	public String getAliyunBucketInputForVideo() {
		return aliyun("videoInput.bucket");
	}

	public String getAliyunRegionInputForVideo() {
		return aliyun("videoInput.region");
	}

	public String getAliyunPathInputForVideo() {
		return aliyun("videoInput.path");
	}

	public String getAliyunRAMAccessKeyId() {
		return aliyun("ram.accessKeyId");
	}

	public String getAliyunRAMAccessKeySecret() {
		return aliyun("ram.accessKeySecret");
	}

	public String getAliyunRAMRoleArn() {
		return aliyun("ram.roleArn");
	}

	public String getAliyunRAMRegion() {
		return aliyun("ram.region");
	}

	/**
	 * Returns null when aliyun.https is absent, so callers that unbox to boolean must handle that.
	 * Text that does not convert to Boolean makes the Environment throw.
	 */
	public Boolean getHttps() {
		return environment.getProperty("aliyun.https", Boolean.class);
	}

	public String getIOSAuditingVersion() {
		return environment.getProperty("ios.auditingVersion");
	}

	public Boolean getiOSAlipayEnable() {
		return environment.getProperty("ios.alipay.enable", Boolean.class);
	}

	public Boolean getiOSWxpayEnable() {
		return environment.getProperty("ios.wxpay.enable", Boolean.class);
	}

	public Boolean getiOSIAPEnable() {
		return environment.getProperty("ios.iap.enable", Boolean.class);
	}

	public Boolean getAndroidAlipayEnable() {
		return environment.getProperty("android.alipay.enable", Boolean.class);
	}

	public Boolean getAndroidWxpayEnable() {
		return environment.getProperty("android.wxpay.enable", Boolean.class);
	}

	/**
	 * The Integer getters behave the same way: null when the key is absent, and an exception when
	 * the text is not a number. The two price bounds are read independently of each other.
	 */
	public Integer getVideoMinPrice() {
		return environment.getProperty("video.minPrice", Integer.class);
	}

	public Integer getVideoMaxPrice() {
		return environment.getProperty("video.maxPrice", Integer.class);
	}

	/**
	 * Reads the same wx.app.appId key that BlockchainOrderService injects and sends as appid.
	 */
	public String getWxAppAppID() {
		return environment.getProperty("wx.app.appId");
	}
}
