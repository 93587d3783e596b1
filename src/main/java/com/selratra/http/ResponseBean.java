package com.selratra.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本次请求的响应信封：{"code":0,"data":...} 加上 set 的字段，或失败时 {"code":非0,"msg":...}
 */
public final class ResponseBean {

    public static final int CODE_FAIL = 1;
    public static final int CODE_NEED_LOGIN = 2;

    private static final ThreadLocal<Map<String, Object>> FIELDS = ThreadLocal.withInitial(LinkedHashMap::new);

    private ResponseBean() {
    }

    /** 本次调用失败，返回该消息 */
    public static void no(String msg) {
        fail(CODE_FAIL, msg);
    }

    /** 在响应里加一个顶层字段 */
    public static void set(String key, Object value) {
        FIELDS.get().put(key, value);
    }

    static void fail(int code, String msg) {
        Map<String, Object> fields = FIELDS.get();
        fields.clear();
        fields.put("code", code);
        fields.put("msg", msg);
    }

    static boolean failed() {
        return FIELDS.get().containsKey("code");
    }

    static void clear() {
        FIELDS.remove();
    }

    /** 取出本次响应的信封并清空 */
    static Map<String, Object> envelope(Object data) {
        Map<String, Object> fields = FIELDS.get();
        FIELDS.remove();
        if (fields.containsKey("code")) {
            return fields;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        if (null != data) {
            body.put("data", data);
        }
        body.putAll(fields);
        return body;
    }
}
