/*
 * Stand-in for the mParticle SDK's com.mparticle.MPEvent (see MParticle): an event's name, type
 * and attributes, made by its builder.
 */
package com.mparticle;

import java.util.Map;

public class MPEvent {
	private final String name;
	private final MParticle.EventType type;
	private final Map info;

	private MPEvent(Builder builder) {
		name = builder.name;
		type = builder.type;
		info = builder.info;
	}

	@Override
	public String toString() {
		return "MPEvent " + name + " " + type + " " + info;
	}

	public static class Builder {
		private final String name;
		private final MParticle.EventType type;
		private Map info;

		public Builder(String eventName, MParticle.EventType eventType) {
			name = eventName;
			type = eventType;
		}

		public Builder info(Map info) {
			this.info = info;
			return this;
		}

		public MPEvent build() {
			return new MPEvent(this);
		}
	}
}
