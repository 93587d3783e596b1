/*
 * Issues short-lived OSS upload credentials through STS for a bucket chosen by the upload type.
 * getCredential maps the type query value to a bucket, region and path prefix from Config. It then
 * builds an inline policy that allows only PutObject under that bucket and prefix, and calls
 * AssumeRole with the configured RAM key and role ARN. It returns the temporary key, secret,
 * security token and expiration together with the bucket, region, path and protocol, so the client
 * can upload directly.
 */
package com.selratra.resource;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.sts.model.v20150401.AssumeRoleRequest;
import com.aliyuncs.sts.model.v20150401.AssumeRoleResponse;
import com.selratra.config.Config;
import com.selratra.http.NeedLogin;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 跟阿里云OSS文件的上传相关的
 */
@Singleton
@Path("/v1/aliyun/ram")
public class AliyunRAMResource {

    /**
     * Version string sent with every AssumeRole request; it pairs with the v20150401 STS model
     * classes imported above.
     */
    private static final String STS_API_VERSION = "2015-04-01";

    @Autowired
    private Config config;

    /**
     * 按上传类型获取Aliyun RAM访问凭证,临时token
     */
    @NeedLogin
    @GET
    @Path("/credential")
    public Map<String, Object> getCredential(@HeaderParam("token") String token, @QueryParam("type") String type) {

        // These stay null until one branch below sets them. A type outside the five listed,
        // including a missing type, throws before any credential is requested.
        String bucket = null;
        String region = null;
        String path = null;
        if ("poster".equals(type)) {//视频截取的图片需要上传到这个bucket
            bucket = config.getAliyunBucketForVideoPoster();
            region = config.getAliyunRegionForVideoPoster();
            path = config.getAliyunPathForVideoPoster();
        } else if ("certificatePicture".equals(type)) {//证书图片
            bucket = config.getAliyunBucketForCertificatePicture();
            region = config.getAliyunRegionForCertificatePicture();
            path = config.getAliyunPathForCertificatePicture();
        } else if ("avatar".equals(type)) {//头像图片
            bucket = config.getAliyunBucketForAvatar();
            region = config.getAliyunRegionForAvatar();
            path = config.getAliyunPathForAvatar();
        } else if ("video".equals(type)) {//视频文件需要上传到这个bucket
            bucket = config.getAliyunBucketInputForVideo();
            region = config.getAliyunRegionInputForVideo();
            path = config.getAliyunPathInputForVideo();
        } else if ("copyrightPicture".equals(type)) {//版权图片
            bucket = config.getAliyunBucketForCopyrightPicture();
            region = config.getAliyunRegionForCopyrightPicture();
            path = config.getAliyunPathForCopyrightPicture();
        } else {
            // Reached for null too, because each comparison calls equals on the literal, so a
            // missing query parameter ends here instead of throwing a NullPointerException.
            throw new RuntimeException("unkown type");
        }
        String accessKeyId = config.getAliyunRAMAccessKeyId();
        String accessKeySecret = config.getAliyunRAMAccessKeySecret();
        String roleArn = config.getAliyunRAMRoleArn();
        String policy = "{\n"
                + "    \"Version\": \"1\",\n"
                + "    \"Statement\": [{\n"
                + "        \"Effect\": \"Allow\",\n"
                + "        \"Action\": [" //只能上传文件
                + "            \"oss:PutObject\""
                + "        ],\n"
                + "        \"Resource\": [\"acs:oss:*:*:" + bucket + "/" + path + "*\"]\n" //限定在该bucket的path内
                + "    }]\n"
                + "}";

        // Sends the request by POST over HTTPS and asks for a JSON reply.
        final AssumeRoleRequest request = new AssumeRoleRequest();
        request.setVersion(STS_API_VERSION);
        request.setMethod(MethodType.POST);
        request.setProtocol(ProtocolType.HTTPS);
        request.setAcceptFormat(FormatType.JSON);
        request.setPolicy(policy);

        request.setRoleArn(roleArn);
        // The temporary credentials are valid for 3600 seconds. After the returned expiration
        // time, the client must call this endpoint again.
        request.setDurationSeconds(3600L);
        // The caller's login token header becomes the role session name of the assumed session.
        request.setRoleSessionName(token);

        // A new client is built on each call for the RAM region in Config, which is separate from
        // the bucket region returned to the caller.
        final DefaultAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(config.getAliyunRAMRegion(), accessKeyId, accessKeySecret));
        AssumeRoleResponse.Credentials credentials = null;
        try {
            credentials = client.getAcsResponse(request).getCredentials();
        } catch (ClientException e) {
            // Wraps the checked SDK failure so that it leaves the resource method unchecked.
            throw new RuntimeException(e);
        }

        final Map<String, Object> result = new HashMap<>();
        result.put("accessKeyId", credentials.getAccessKeyId());
        result.put("accessKeySecret", credentials.getAccessKeySecret());
        result.put("securityToken", credentials.getSecurityToken());
        result.put("expiration", credentials.getExpiration());
        result.put("bucket", bucket);
        result.put("region", region);
        result.put("path", path);
        // A null or false https flag in Config yields "http".
        result.put("protocol", Boolean.TRUE.equals(config.getHttps()) ? "https" : "http");

        return result;
    }
}
