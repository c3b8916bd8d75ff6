package com.dravalix.zenvovo.sdk.apiinterface;

/**
 * An order for recharge: the game's order id, the price, the amount and the product.
 */
public class FunPayInfo {
	private String cpOrderId;
	private int price;
	private int amount;
	private String productName;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
