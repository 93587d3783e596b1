/*
 * Opens one JedisPool from the redis.host and redis.port properties and lends pooled Jedis
 * connections; callers close each one to return it to the pool.
 */
package com.selratra.codis;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Service
public class JodisService {

	private final JedisPool jedisPool;

	public JodisService(@Value("${redis.host}") String host, @Value("${redis.port}") int port) {
		this.jedisPool = new JedisPool(host, port);
	}

	public Jedis getResource() {
		return jedisPool.getResource();
	}
}
