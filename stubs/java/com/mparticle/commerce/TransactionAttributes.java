/*
 * Stand-in for the mParticle SDK's com.mparticle.commerce.TransactionAttributes (see
 * com.mparticle.MParticle): a transaction's id, revenue, tax and shipping.
 */
package com.mparticle.commerce;

public class TransactionAttributes {
	private final String id;
	private Double revenue;
	private Double tax;
	private Double shipping;

	public TransactionAttributes(String id) {
		this.id = id;
	}

	public TransactionAttributes setRevenue(Double revenue) {
		this.revenue = revenue;
		return this;
	}

	public TransactionAttributes setTax(Double tax) {
		this.tax = tax;
		return this;
	}

	public TransactionAttributes setShipping(Double shipping) {
		this.shipping = shipping;
		return this;
	}

	@Override
	public String toString() {
		return "transaction " + id + " revenue " + revenue + " tax " + tax + " shipping " + shipping;
	}
}
