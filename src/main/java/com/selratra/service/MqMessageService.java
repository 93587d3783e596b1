/*
 * Publishes a payload as JSON onto the head of a Redis list named by the topic, borrowing a
 * connection from the Jodis service per call.
 */
package com.selratra.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.selratra.codis.JodisService;
import com.selratra.http.JsonProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;

@Service
public class MqMessageService {

	@Autowired
	private JodisService jodisService;

	public void send(String topic, Object payload) {
		try (Jedis jedis = jodisService.getResource()) {
			jedis.lpush(topic, JsonProvider.MAPPER.writeValueAsString(payload));
		} catch (JsonProcessingException e) {
			// Serialization failures surface as unchecked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
