/*
 * Stand-in for the mParticle SDK's com.mparticle.commerce.CommerceEvent (see
 * com.mparticle.MParticle): a product action on a product, with its transaction and currency,
 * made by its builder.
 */
package com.mparticle.commerce;

public class CommerceEvent {
	private final String action;
	private final Product product;
	private final TransactionAttributes transaction;
	private final String currency;

	private CommerceEvent(Builder builder) {
		action = builder.action;
		product = builder.product;
		transaction = builder.transaction;
		currency = builder.currency;
	}

	@Override
	public String toString() {
		return "CommerceEvent " + action + " " + product + " " + currency + " " + transaction;
	}

	public static class Builder {
		private final String action;
		private final Product product;
		private TransactionAttributes transaction;
		private String currency;

		public Builder(String productAction, Product product) {
			action = productAction;
			this.product = product;
		}

		public Builder transactionAttributes(TransactionAttributes attributes) {
			transaction = attributes;
			return this;
		}

		public Builder currency(String currency) {
			this.currency = currency;
			return this;
		}

		public CommerceEvent build() {
			return new CommerceEvent(this);
		}
	}
}
