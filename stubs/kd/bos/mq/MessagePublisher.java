package kd.bos.mq;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the platform's message publisher: adds each message to its in-process queue.
 */
public class MessagePublisher {

	private final List<String> queue;

	MessagePublisher(List<String> queue) {
		this.queue = queue;
	}

	public void publish(Object message) {
		queue.add(JSON.toJSONString(message));
	}

	public void close() {
		// an in-process queue holds nothing to release
	}
}
