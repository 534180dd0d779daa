package kd.bos.mq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's message queues: in-process queues, one for each region and queue name,
 * each holding its messages as fastjson text in publish order.
 */
public class MQFactory {

	private static final MQFactory INSTANCE = new MQFactory();

	private final Map<String, List<String>> queues = new ConcurrentHashMap<>();

	public static MQFactory get() {
		return INSTANCE;
	}

	public MessagePublisher createSimplePublisher(String region, String queueName) {
		return new MessagePublisher(messages(region, queueName));
	}

	/**
	 * The queue's messages so far, for the example and the tests.
	 */
	public List<String> messages(String region, String queueName) {
		return queues.computeIfAbsent(region + "/" + queueName, k -> Collections.synchronizedList(new ArrayList<>()));
	}
}
