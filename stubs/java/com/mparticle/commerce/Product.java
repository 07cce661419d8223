/*
 * Stand-in for the mParticle SDK's com.mparticle.commerce.Product (see com.mparticle.MParticle): a
 * product's name, SKU, unit price and quantity, made by its builder.
 */
package com.mparticle.commerce;

public class Product {
	private final String name;
	private final String sku;
	private final double price;
	private final double quantity;

	private Product(Builder builder) {
		name = builder.name;
		sku = builder.sku;
		price = builder.price;
		quantity = builder.quantity;
	}

	@Override
	public String toString() {
		return "Product " + sku + " \"" + name + "\" " + price + " x " + quantity;
	}

	public static class Builder {
		private final String name;
		private final String sku;
		private final double price;
		private double quantity = 1;

		public Builder(String name, String sku, double price) {
			this.name = name;
			this.sku = sku;
			this.price = price;
		}

		public Builder quantity(double quantity) {
			this.quantity = quantity;
			return this;
		}

		public Product build() {
			return new Product(this);
		}
	}
}
