package stand;

import XDR.IMessage;

import com.ixrorio.hsp.xdr.hsp13.request.ReqCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.request.ReqFinishItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentAddItem;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentProductByProductId;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentProductInfo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentWriteLog;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPreparePayment;
import com.ixrorio.hsp.xdr.hsp13.response.AnsCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentAddItem;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentProductByProductId;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentProductInfo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPreparePayment;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRequestItemDelivery2;
import com.ixrorio.hsp.xdr.hsp13.response.ItemInfo;
import com.ixrorio.hsp.xdr.hsp13.response.PaymentResult;
import com.ixrorio.hsp.xdr.hsp13.response.ProductInfo;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the payment server's and item-delivery server's answers. What they are told
 * is kept in ServerStandIn.state(), in memory only, as JDK maps and lists.
 * - The catalog holds the products given to addProduct (the game's registered products), with
 *   their currency and store information (pgInfo, appCode, iapKey ...), which the product answers
 *   and the payment results carry.
 * - Prepare opens a transaction and add item gives its items (once, to the buyer's delivery
 *   list) only while a test's stand.Paid helper runs; otherwise both answer UNPAID.
 * - Item delivery lists the member's undelivered items; finish marks them delivered.
 */
public final class PaymentAnswers {

	/** Answer code of prepare and add item while no payment is made. */
	public static final int UNPAID = 655361;
	/** Answer code of add item for a transaction whose items were already given. */
	public static final int ALREADY_GIVEN = 655362;
	/** Answer code for a transaction the server does not know (or another member's). */
	public static final int UNKNOWN_TX = 655363;

	private PaymentAnswers() {
	}

	@SuppressWarnings("unchecked")
	private static <T> T table(String name, Object empty) {
		Map<String, Object> state = ServerStandIn.state();
		Object t = state.get(name);
		if (t == null) {
			t = empty;
			state.put(name, t);
		}
		return (T) t;
	}

	private static Map<String, Map<String, Object>> products() {
		return table("payment.products", new LinkedHashMap<String, Map<String, Object>>());
	}

	private static Map<Long, Map<String, Object>> transactions() {
		return table("payment.transactions", new LinkedHashMap<Long, Map<String, Object>>());
	}

	private static List<Map<String, Object>> deliveries() {
		return table("itemdelivery.items", new ArrayList<Map<String, Object>>());
	}

	/**
	 * Registers a product of the game: buying it gives quantity of itemId. storeInfo is a JSON
	 * object of the stores' keys for it, e.g. {"pgInfo":"...","appCode":"...","iapKey":"..."}.
	 */
	public static void addProduct(String productId, String productName, double price, String currency, String itemId,
			int quantity, String storeInfo) {
		synchronized (ServerStandIn.state()) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("productId", productId);
			p.put("productName", productName);
			p.put("price", price);
			p.put("currency", currency);
			p.put("storeInfo", (JSONObject) JSONValue.parse(storeInfo == null ? "{}" : storeInfo));
			p.put("itemId", itemId);
			p.put("quantity", quantity);
			products().put(productId, p);
		}
	}

	/** The transactions whose items were given, as "txId:productId:memberNo". */
	public static List<String> givenTransactions() {
		synchronized (ServerStandIn.state()) {
			List<String> given = new ArrayList<String>();
			for (Map.Entry<Long, Map<String, Object>> e : transactions().entrySet()) {
				if (Boolean.TRUE.equals(e.getValue().get("given"))) {
					given.add(e.getKey() + ":" + e.getValue().get("productId") + ":" + e.getValue().get("memberNo"));
				}
			}
			return given;
		}
	}

	private static ProductInfo toProductInfo(Map<String, Object> p) {
		ProductInfo info = new ProductInfo();
		info.productId = (String) p.get("productId");
		info.productName = (String) p.get("productName");
		info.productDescription = (String) p.get("productName");
		info.productInformation = String.valueOf(p.get("storeInfo"));
		info.currency = (String) p.get("currency");
		info.price = (Double) p.get("price");
		ItemInfo item = new ItemInfo();
		item.itemId = (String) p.get("itemId");
		item.itemName = (String) p.get("itemId");
		item.itemType = "ITEM";
		item.itemEverlastingType = "Single";
		item.itemQuantity = (Integer) p.get("quantity");
		info.itemInfoList.add(item);
		return info;
	}

	private static void fill(PaymentResult r, long txId, Map<String, Object> tx, String message) {
		r.txId = txId;
		r.productId = tx == null ? "" : (String) tx.get("productId");
		r.paymentStatus = tx != null && Boolean.TRUE.equals(tx.get("given")) ? "G" : "P";
		r.message = message;
		Map<String, Object> p = tx == null ? null : products().get(tx.get("productId"));
		JSONObject infos = new JSONObject();
		if (p != null) {
			infos.putAll((JSONObject) p.get("storeInfo"));
		}
		infos.put("paymentSeq", String.valueOf(txId));
		infos.put("authCode", "AUTH" + txId);
		infos.put("price", String.valueOf(tx == null ? 0 : ((Double) tx.get("price")).intValue()));
		r.jsonInfos = infos.toJSONString();
		r.returnUrl = "";
	}

	public static void register(Map<String, ServerStandIn.Answerer> answerers) {
		answerers.put("ReqPaymentProductInfo", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				synchronized (ServerStandIn.state()) {
					for (Map<String, Object> p : products().values()) {
						((AnsPaymentProductInfo) ans).productInfoResult.productInfoList.add(toProductInfo(p));
					}
				}
			}
		});
		answerers.put("ReqPaymentProductByProductId", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				synchronized (ServerStandIn.state()) {
					Map<String, Object> p = products().get(((ReqPaymentProductByProductId) req).commonData.productId);
					if (p != null) {
						((AnsPaymentProductByProductId) ans).productInfoResult.productInfoList.add(toProductInfo(p));
					}
				}
			}
		});
		answerers.put("ReqPreparePayment", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				ReqPreparePayment r = (ReqPreparePayment) req;
				AnsPreparePayment a = (AnsPreparePayment) ans;
				synchronized (ServerStandIn.state()) {
					Map<String, Object> p = products().get(r.commonData.productId);
					if (!ServerStandIn.paid) {
						a.header.status = UNPAID;
						fill(a.paymentResult, 0, null, "No payment was made.");
					} else if (p == null || s.memberNo() == 0) {
						a.header.status = UNKNOWN_TX;
						fill(a.paymentResult, 0, null, "Unknown product or no login.");
					} else {
						long txId = 1000 + transactions().size();
						Map<String, Object> tx = new LinkedHashMap<String, Object>();
						tx.put("productId", r.commonData.productId);
						tx.put("storeId", r.commonData.storeId);
						tx.put("memberNo", s.memberNo());
						tx.put("price", p.get("price"));
						tx.put("given", Boolean.FALSE);
						transactions().put(txId, tx);
						fill(a.paymentResult, txId, tx, "Prepared.");
					}
				}
			}
		});
		answerers.put("ReqPaymentAddItem", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				ReqPaymentAddItem r = (ReqPaymentAddItem) req;
				AnsPaymentAddItem a = (AnsPaymentAddItem) ans;
				synchronized (ServerStandIn.state()) {
					Map<String, Object> tx = transactions().get(r.commonData.txId);
					if (!ServerStandIn.paid) {
						a.header.status = UNPAID;
						fill(a.paymentResult, r.commonData.txId, tx, "No payment was made.");
					} else if (tx == null || !Long.valueOf(s.memberNo()).equals(tx.get("memberNo"))) {
						a.header.status = UNKNOWN_TX;
						fill(a.paymentResult, r.commonData.txId, null, "Unknown transaction.");
					} else if (Boolean.TRUE.equals(tx.get("given"))) {
						a.header.status = ALREADY_GIVEN;
						fill(a.paymentResult, r.commonData.txId, tx, "Items already given.");
					} else {
						tx.put("given", Boolean.TRUE);
						Map<String, Object> p = products().get(tx.get("productId"));
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("seq", Long.valueOf(deliveries().size() + 1));
						item.put("memberNo", s.memberNo());
						item.put("itemId", p.get("itemId"));
						item.put("quantity", p.get("quantity"));
						item.put("storeId", tx.get("storeId"));
						item.put("delivered", Boolean.FALSE);
						deliveries().add(item);
						fill(a.paymentResult, r.commonData.txId, tx, "Items given.");
					}
				}
			}
		});
		answerers.put("ReqCheckPaymentTx", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				ReqCheckPaymentTx r = (ReqCheckPaymentTx) req;
				AnsCheckPaymentTx a = (AnsCheckPaymentTx) ans;
				synchronized (ServerStandIn.state()) {
					Map<String, Object> tx = transactions().get(r.commonData.txId);
					if (tx == null) {
						a.header.status = UNKNOWN_TX;
					}
					fill(a.paymentResult, r.commonData.txId, tx, tx == null ? "Unknown transaction." : "");
				}
			}
		});
		answerers.put("ReqPaymentWriteLog", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				ReqPaymentWriteLog r = (ReqPaymentWriteLog) req;
				synchronized (ServerStandIn.state()) {
					PaymentAnswers.<List<String>>table("payment.log", new ArrayList<String>())
							.add(r.commonData.txId + ":" + r.status + ":" + r.detailMessage);
				}
			}
		});
		answerers.put("ReqRequestItemDelivery2", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				AnsRequestItemDelivery2 a = (AnsRequestItemDelivery2) ans;
				synchronized (ServerStandIn.state()) {
					StringBuilder receipt = new StringBuilder();
					for (Map<String, Object> item : deliveries()) {
						if (Boolean.TRUE.equals(item.get("delivered")) || !Long.valueOf(s.memberNo()).equals(item.get("memberNo"))) {
							continue;
						}
						a.deliveryResponse.itemDeliverySequences.add(item.get("seq"));
						a.deliveryResponse.itemIds.add(item.get("itemId"));
						a.deliveryResponse.itemQuantities.add(item.get("quantity"));
						a.deliveryResponse.itemGiveReasonCodes.add("PURCHASE");
						a.deliveryResponse.itemGiveReasonKeys.add("");
						a.deliveryResponse.itemGiveInfos.add("{\"storeId\":\"" + item.get("storeId") + "\"}");
						receipt.append(receipt.length() == 0 ? "" : ",").append(item.get("seq"));
					}
					a.deliveryResponse.memberNo = s.memberNo();
					a.deliveryResponse.code = 0;
					a.deliveryResponse.deliveryReceipt = "{\"itemDeliverySequences\":[" + receipt + "]}";
				}
			}
		});
		answerers.put("ReqFinishItemDelivery", new ServerStandIn.Answerer() {
			public void answer(IMessage req, IMessage ans, ServerStandIn.Session s) {
				ReqFinishItemDelivery r = (ReqFinishItemDelivery) req;
				synchronized (ServerStandIn.state()) {
					for (Map<String, Object> item : deliveries()) {
						if (r.itemDeliverySequences.contains(item.get("seq"))
								&& Long.valueOf(s.memberNo()).equals(item.get("memberNo"))) {
							item.put("delivered", Boolean.TRUE);
						}
					}
				}
			}
		});
	}
}
