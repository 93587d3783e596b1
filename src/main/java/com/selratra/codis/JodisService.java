package com.selratra.codis;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Codis 代理的连接池（Codis 说 Redis 协议）：用完的 Jedis 要 close
 */
@Service
public class JodisService implements DisposableBean {

    private final JedisPool jedisPool;

    public JodisService(@Value("${redis.host}") String host, @Value("${redis.port}") int port) {
        this.jedisPool = new JedisPool(host, port);
    }

    public Jedis getResource() {
        return jedisPool.getResource();
    }

    @Override
    public void destroy() {
        jedisPool.close();
    }
}
