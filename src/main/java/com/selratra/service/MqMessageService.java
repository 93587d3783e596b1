package com.selratra.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.selratra.codis.JodisService;
import com.selratra.http.JsonProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;

/**
 * 消息队列：消息以JSON放进以主题命名的 Redis 列表（LPUSH），由其它程序消费
 */
@Service
public class MqMessageService {

    @Autowired
    private JodisService jodisService;

    public void send(String topic, Object payload) {
        try (Jedis jedis = jodisService.getResource()) {
            jedis.lpush(topic, JsonProvider.MAPPER.writeValueAsString(payload));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
