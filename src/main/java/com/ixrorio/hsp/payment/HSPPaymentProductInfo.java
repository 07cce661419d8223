/*
 * Holds one product from the game's product list together with its items.
 * HSPPayment.requestProductInfos fills a new instance through the protected fields. It turns the
 * server's start and end times into dates with new Date(long) and builds mItemInfos from
 * HSPPaymentItemInfo objects. The other constructor takes all values at once. The getters hand
 * back the stored references.
 */
package com.ixrorio.hsp.payment;

import java.util.ArrayList;
import java.util.Date;

/**
 * 상품 목록의 상품 정보를 저장하고 있는 클래스
 * 
 */
public class HSPPaymentProductInfo {

	protected String mProductID;

	protected String mProductName;

	protected String mProductDescription;

	protected String mPoductInformation;

	protected String mCurrency;

	/**
	 * Price copied from the server; its currency is kept apart in mCurrency, so the two must be
	 * read together.
	 */
	protected double mPrice;

	protected Date mValidStartDate;

	protected Date mValidEndDate;

	/**
	 * Raw list; when filled by requestProductInfos, every element is an HSPPaymentItemInfo, and a
	 * product with no items gets an empty list rather than null.
	 */
	protected ArrayList mItemInfos;

	/**
	 * Constructor
	 */
	public HSPPaymentProductInfo() {
		super();
	}

	/**
	 * Constructor
	 */
	public HSPPaymentProductInfo(String productID, String productName,
			String productDescription, String poductInformation,
			String currency, double price, Date validStartDate,
			Date validEndDate, ArrayList itemInfos) {
		super();
		mProductID = productID;
		mProductName = productName;
		mProductDescription = productDescription;
		mPoductInformation = poductInformation;
		mCurrency = currency;
		mPrice = price;
		mValidStartDate = validStartDate;
		mValidEndDate = validEndDate;
		mItemInfos = itemInfos;
	}

	public String getCurrency() {
		return mCurrency;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object.
	 */
	public ArrayList getItemInfos() {
		return mItemInfos;
	}

	public String getPoductInformation() {
		return mPoductInformation;
	}

	public double getPrice() {
		return mPrice;
	}

	public String getProductDescription() {
		return mProductDescription;
	}

	public String getProductID() {
		return mProductID;
	}

	public String getProductName() {
		return mProductName;
	}

	public Date getValidEndDate() {
		return mValidEndDate;
	}

	public Date getValidStartDate() {
		return mValidStartDate;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HSPPaymentProductInfo [ProductID=");
		builder.append(mProductID);
		builder.append(", ProductName=");
		builder.append(mProductName);
		builder.append(", ProductDescription=");
		builder.append(mProductDescription);
		builder.append(", PoductInformation=");
		builder.append(mPoductInformation);
		builder.append(", Currency=");
		builder.append(mCurrency);
		builder.append(", Price=");
		builder.append(mPrice);
		builder.append(", ValidStartDate=");
		// A valid date that is not set is printed as null. requestProductInfos always sets
		// them; the no-arg constructor leaves them null.
		builder.append(mValidStartDate == null ? null : mValidStartDate.toGMTString());
		builder.append(", ValidEndDate=");
		// Dates print in GMT through Date.toGMTString, so a time of 0 milliseconds appears as "1
		// Jan 1970 00:00:00 GMT" whatever the device time zone.
		builder.append(mValidEndDate == null ? null : mValidEndDate.toGMTString());
		builder.append("]");
		return builder.toString();
	}
}
