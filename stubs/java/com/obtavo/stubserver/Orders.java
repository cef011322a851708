// Stand-in for the app's ordering server: baskets (prices, discounts, taxes), vouchers, gift cards, card payments,
// orders, bills (open accounts) and charge to room. Card payments are a plain stand-in: a Luhn-valid, unexpired card is declined
// unless a test has set StubServer.paid, and then accepted.
package com.obtavo.stubserver;

import static com.obtavo.stubserver.StubServer.*;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {
	static void register(StubServer s) {
		s.api.put("checkBasket", Orders::checkBasket);
		s.api.put("checkVoucher", Orders::checkVoucher);
		s.api.put("voidVoucher", Orders::voidVoucher);
		s.api.put("verifyGiftCard", Orders::verifyGiftCard);
		s.api.put("debitGiftCardBalance", Orders::debitGiftCard);
		s.api.put("creditGiftCard", Orders::creditGiftCard);
		s.api.put("getPaymentConfig", Orders::paymentConfig);
		s.api.put("initializePayment", Orders::initializePayment);
		s.api.put("authenticate3DSPayment", Orders::authenticate3DS);
		s.api.put("verify3DSChallenge", Orders::verify3DS);
		s.api.put("submitOrderAndPayment", Orders::submitOrder);
		s.api.put("makeBraintreePayment", Orders::submitOrder);
		s.api.put("makeAccountPayment", Orders::submitOrder);
		s.api.put("getMyOrders", Orders::myOrders);
		s.api.put("searchOpenAccounts", Orders::openAccounts);
		s.api.put("getAccount", Orders::fetchBill);
		s.api.put("getHotels", Orders::hotels);
		s.api.put("getHotelRoomFolios", Orders::folios);
		s.api.put("makeChargeToRoom", Orders::chargeToRoom);
	}

	static Map<String, Map<String, Object>> baskets(StubServer s) { return s.state("baskets", HashMap::new); }

	/** The device's checked basket of the app's basket id (or its last checked basket when the id is -1), unpaid. */
	static Map<String, Object> basket(Call c, long appBasketId) {
		Map<String, Object> b = baskets(c.s).get(c.q.get("userDeviceIdentifier") + (appBasketId == -1 ? "" : "/" + appBasketId));
		if (b == null) throw new Fail(-212, "Your basket has changed. Please review it before paying.");
		if (b.get("order") != null) throw new Fail(-212, "This basket has already been paid for.");
		return b;
	}

	/** A product of the menu (or of one of the sales area's menus), with the portion asked for. */
	static Map<String, Object> portion(Call c, Map<String, Object> area, Map<String, Object> it) {
		long productId = lng(it.get("productId")), portionId = it.get("portionId") == null ? 0 : lng(it.get("portionId"));
		Object displayId = it.get("displayRecordId");
		for (Object menuId : it.get("menuId") != null ? List.of(it.get("menuId")) : list(area.get("menus"))) {
			Map<String, Object> m = find(c.s.data.get("menus"), "id", menuId);
			if (m == null || !list(area.get("menus")).contains(lng(menuId))) throw new Fail(-206, "This menu is not available at " + area.get("name") + ".").with("menuId", menuId);
			Map<String, Object> p = find(map(m.get("aztec")).get("products"), "id", productId);
			if (p == null) continue;
			if (bool(p.get("isOutOfStock")))
				throw new Fail(-820, "Unfortunately, " + p.get("eposName") + " is out of stock. Please make another selection.").with("ingredientId", productId)
						.with("displayId", displayId).with("menuId", m.get("id"));
			Map<String, Object> po = portionId > 0 ? find(p.get("portions"), "id", portionId) : maps(p.get("portions")).get(0);
			if (po == null) break;
			Map<String, Object> r = new LinkedHashMap<>(po);
			r.put("product", p);
			r.put("menuId", m.get("id"));
			return r;
		}
		throw new Fail(-216, "This product is not available at " + area.get("name") + ".").with("ingredientId", productId).with("displayId", displayId);
	}

	/** The unit price in cents of a line with its choices (a choice costs its supplement, or its price, per unit of the line). */
	static long unit(Call c, Map<String, Object> area, Map<String, Object> it, boolean choice) {
		Map<String, Object> po = portion(c, area, it);
		long u = cents(choice ? po.getOrDefault("supplementPrice", po.get("price")) : po.get("price"));
		List<String> allowed = new ArrayList<>();
		for (Map<String, Object> g : maps(map(find(c.s.data.get("menus"), "id", po.get("menuId")).get("aztec")).get("choiceGroups")))
			for (Map<String, Object> pc : maps(po.get("choices")))
				if (find(g.get("displayRecords"), "id", pc.get("displayRecordId")) != null) for (Map<String, Object> ch : maps(g.get("choices"))) allowed.add(str(ch.get("productId")));
		for (Map<String, Object> ch : maps(it.get("choices"))) {
			if (!allowed.contains(str(ch.get("productId"))))
				throw new Fail(-216, "That choice can't be made with " + map(po.get("product")).get("eposName") + ".").with("ingredientId", ch.get("productId")).with("displayId", it.get("displayRecordId"));
			u += Math.max(0, lng(ch.getOrDefault("quantity", 1L))) * unit(c, area, ch, true);
		}
		return u;
	}

	/** checkBasket: prices the lines, vouchers, rewards, taxes, tip and gift cards; the checked basket is kept for the device's payment. */
	static Object checkBasket(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		Map<String, Object> area = c.salesArea(v, c.id("salesAreaId"));
		List<Object> modes = list(area.get("serviceModes"));
		long mode = c.id("orderingModeId", modes.contains(1L) ? 1 : modes.isEmpty() ? 1 : lng(modes.get(0)));
		if (!modes.contains(mode)) throw new Fail(-902, area.get("name") + " does not take this kind of order.");
		if (!bool(v.get("canPlaceOrder")) || !Venues.openAt(v, LocalDateTime.now())) throw new Fail(-206, v.get("name") + " is not taking orders now.");
		Map<String, Object> b = obj("basketId", String.valueOf(c.s.state("basketSeq", () -> new long[]{70000})[0]++), "venueId", v.get("id"),
				"salesAreaId", area.get("id"), "salesAreaName", area.get("name"), "orderingModeId", mode,
				"user", c.userOrNull() == null ? null : c.userOrNull().get("emailAddress"));
		String slot = c.opt("timeSlot");
		if (slot != null) {
			boolean ok = false;
			if (area.get("timeslots") != null)
				for (Map<String, Object> t : Venues.slots(c.s, v, area, LocalDateTime.parse(slot, Venues.TIME).toLocalDate()))
					ok |= t.get("time").equals(slot) && bool(t.get("available"));
			if (!ok) throw new Fail(-204, "The timeslot " + slot + " is no longer available. Please choose another.");
			b.put("timeSlot", slot);
		}
		if (c.has("tableUUId")) {
			Map<String, Object> t = find(area.get("tables"), "uuid", c.q.get("tableUUId"));
			if (t == null) throw new Fail(-902, "That table is not in " + area.get("name") + ".");
			b.put("tableName", t.get("name"));
		}
		List<Object> lines = new ArrayList<>();
		long sub = 0;
		for (Map<String, Object> it : maps(c.q.get("basket"))) {
			long qty = lng(it.getOrDefault("quantity", 1L)), u = unit(c, area, it, false);
			if (qty < 1) throw new Fail(-901, "Quantity must be at least 1");
			Map<String, Object> po = portion(c, area, it), p = map(po.get("product"));
			sub += u * qty;
			lines.add(obj("basketItemId", it.get("basketItemId"), "productId", p.get("id"), "displayRecordId", it.get("displayRecordId"), "menuId", po.get("menuId"),
					"portionId", po.get("id"), "quantity", qty, "price", money(u), "itemName", p.get("eposName"), "displayName", p.get("eposName") + " (" + po.get("name") + ")",
					"promotionId", 0, "isExtra", false, "orderingModeId", mode, "choices", it.get("choices")));
		}
		if (lines.isEmpty()) throw new Fail(-901, "The basket is empty.");
		long discount = 0;
		List<Object> voucherLines = new ArrayList<>();
		for (Object code : list(c.q.get("vouchers"))) {
			long d = discount(voucher(c, str(code), sub - discount), sub - discount);
			discount += d;
			voucherLines.add(obj("voucherCode", str(code).toUpperCase(), "amount", money(d)));
		}
		for (Map<String, Object> r : maps(c.q.get("rewards"))) {
			Map<String, Object> tx = Users.rewardTx(c, str(r.get("transactionId"))), rw = map(tx.get("reward"));
			long n = Math.min(lng(r.getOrDefault("quantity", 1L)), lng(tx.get("quantity"))), d;
			if ("basket".equals(rw.get("type"))) d = Math.round((sub - discount) * dbl(rw.get("itemDiscountPercent")) / 100);
			else {
				long price = -1;
				for (Object l : lines) if (str(map(l).get("productId")).equals(str(rw.get("aztecId")))) price = Math.max(price, cents(map(l).get("price")));
				if (price < 0) throw new Fail(-2571, "Add the item of the reward " + rw.get("rewardName") + " to the basket first.");
				d = Math.round(price * dbl(rw.get("itemDiscountPercent")) / 100) * n;
			}
			d = Math.min(d, sub - discount);
			discount += d;
			lines.add(obj("loyaltyTransactionId", tx.get("transactionId"), "displayName", rw.get("rewardName"), "quantity", n, "price", money(d)));
		}
		long net = sub - discount, extra = 0;
		List<Object> taxes = new ArrayList<>();
		List<Object> ids = new ArrayList<>(list(find(c.s.data.get("countries"), "code", v.get("countryCode")).get("taxes")));
		ids.addAll(list(area.get("taxes")));
		for (Object tid : ids) {
			Map<String, Object> t = find(c.s.data.get("taxes"), "id", tid);
			double rate = dbl(t.get("rate"));
			boolean incl = bool(t.get("inclusive"));
			long amount = Math.round(incl ? net * rate / (100 + rate) : net * rate / 100);
			boolean compulsory = bool(t.getOrDefault("compulsory", true));
			if (!incl && (compulsory || !list(c.q.get("removedTaxes")).contains(t.get("friendlyName")))) extra += amount;
			taxes.add(obj("name", t.get("name"), "friendlyName", t.get("friendlyName"), "amount", money(amount), "isCompulsory", compulsory,
					"phrase", incl ? "included" : null));
		}
		long tip = cents(c.q.getOrDefault("tip", 0L)), grand = net + extra + tip, gift = 0;
		List<Object> giftLines = new ArrayList<>();
		for (Map<String, Object> g : maps(c.q.get("giftCards"))) {
			Map<String, Object> tx = giftTx(c, str(g.get("transactionId")));
			gift += lng(tx.get("amount"));
			giftLines.add(obj("loyaltyCode", tx.get("number"), "transactionId", g.get("transactionId"), "amount", money(lng(tx.get("amount")))));
		}
		if (gift > grand) throw new Fail(-873, "The gift card amount is higher than the basket total.");
		b.putAll(obj("basket", lines, "voucherLines", voucherLines, "giftCardLines", giftLines, "taxes", taxes, "tip", money(tip),
				"basketTotal", money(grand - tip), "discountTotal", money(discount), "grandTotal", money(grand), "net", net, "amountToPay", money(grand - gift), "forfeitedAmount", 0.0));
		baskets(c.s).put(c.q.get("userDeviceIdentifier") + "/" + c.id("basketId", 0), b);
		baskets(c.s).put(str(c.q.get("userDeviceIdentifier")), b);
		return reply(b);
	}

	static Map<String, Object> reply(Map<String, Object> b) {
		Map<String, Object> r = new LinkedHashMap<>(b);
		r.remove("user");
		r.remove("order");
		r.remove("net");
		return r;
	}

	static Map<String, Object> voucher(Call c, String code, long spend) {
		Map<String, Object> vo = find(c.s.data.get("vouchers"), "code", code.trim());
		if (vo == null) throw new Fail(-714, "The voucher code " + code + " is not recognised.");
		if (str(vo.get("validTo")).compareTo(LocalDateTime.now().format(Venues.TIME)) < 0) throw new Fail(-714, "The voucher " + code + " expired on " + vo.get("validTo") + ".");
		if (spend >= 0 && spend < cents(vo.get("minSpend"))) throw new Fail(-302, "The voucher " + code + " needs a spend of at least " + vo.get("minSpend") + ".");
		Object holder = c.s.state("voucherHolds", HashMap::new).get(vo.get("code"));
		if (bool(vo.get("singleUse")) && holder != null && !holder.equals(c.q.get("userDeviceIdentifier"))) throw new Fail(-714, "The voucher " + code + " has already been used.");
		return vo;
	}

	static long discount(Map<String, Object> vo, long spend) {
		return "percent".equals(vo.get("type")) ? Math.round(spend * dbl(vo.get("value")) / 100) : Math.min(cents(vo.get("value")), spend);
	}

	/** Checks a voucher code and holds it for the device; its amount is worked out on the device's checked basket, if any. */
	static Object checkVoucher(Call c) {
		c.salesArea(c.venue(c.id("venueId")), c.id("salesAreaId"));
		Map<String, Object> b = baskets(c.s).get(str(c.q.get("userDeviceIdentifier")));
		long spend = b == null || b.get("order") != null ? -1 : lng(b.get("net"));
		Map<String, Object> vo = voucher(c, c.str("voucherCode"), spend);
		c.s.state("voucherHolds", HashMap::new).put(vo.get("code"), c.q.get("userDeviceIdentifier"));
		return obj("voucher", obj("voucherCode", vo.get("code"), "amount", money(spend < 0 ? "amount".equals(vo.get("type")) ? cents(vo.get("value")) : 0 : discount(vo, spend)),
				"description", vo.get("description")));
	}

	/** Releases the device's hold on a voucher. */
	static Object voidVoucher(Call c) {
		c.salesArea(c.venue(c.id("venueId")), c.id("salesAreaId"));
		Map<String, Object> vo = find(c.s.data.get("vouchers"), "code", c.str("voucherCode").trim());
		if (vo == null || !c.q.get("userDeviceIdentifier").equals(c.s.state("voucherHolds", HashMap::new).get(vo.get("code"))))
			throw new Fail(-714, "The voucher " + c.str("voucherCode") + " is not held for this basket.");
		c.s.state("voucherHolds", HashMap::new).remove(vo.get("code"));
		return obj("voucherCode", vo.get("code"));
	}

	static Map<String, Object> giftCard(Call c, String number) {
		Map<String, Object> g = find(c.s.data.get("giftCards"), "number", number.trim());
		if (g == null) throw new Fail(-855, "The gift card " + number + " is not recognised.");
		return g;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> giftTx(Call c, String id) {
		Map<String, Object> tx = (Map<String, Object>) c.s.state("giftTx", HashMap::new).get(id);
		if (tx == null) throw new Fail(-855, "The gift card payment " + id + " was not found.");
		return tx;
	}

	static Object verifyGiftCard(Call c) {
		c.venue(c.id("venueId"));
		Map<String, Object> g = giftCard(c, c.str("giftCardNumber"));
		if (!g.get("pin").equals(c.str("giftCardPin").trim())) throw new Fail(-855, "The gift card PIN is not correct.");
		if (cents(g.get("balance")) <= 0) throw new Fail(-876, "This gift card has no balance left.");
		return obj("loyaltyCode", g.get("number"), "balance", g.get("balance"));
	}

	/** Takes an amount from a gift card's balance under a transaction that a credit reverses. */
	static Object debitGiftCard(Call c) {
		c.venue(c.id("venueId"));
		Map<String, Object> g = giftCard(c, c.str("giftCardNumber"));
		long amount = cents(c.need("amount")), balance = cents(g.get("balance"));
		if (balance <= 0) throw new Fail(-876, "This gift card has no balance left.");
		if (amount <= 0 || amount > balance) throw new Fail(-873, "The amount is higher than the gift card's balance of " + money(balance) + ".");
		Map<String, Object> b = baskets(c.s).get(str(c.q.get("userDeviceIdentifier")));
		if (b != null && b.get("order") == null && amount > cents(b.get("amountToPay"))) throw new Fail(-873, "The amount is higher than what is left to pay on the basket.");
		g.put("balance", money(balance - amount));
		String tx = "GT-" + c.s.newToken().substring(0, 8);
		c.s.state("giftTx", HashMap::new).put(tx, obj("number", g.get("number"), "amount", amount));
		return obj("loyaltyCode", g.get("number"), "transactionId", tx, "amount", money(amount), "balance", g.get("balance"));
	}

	static Object creditGiftCard(Call c) {
		Map<String, Object> tx = giftTx(c, c.str("transactionId"));
		if (!tx.get("number").equals(c.str("giftCardNumber").trim())) throw new Fail(-855, "No gift card debit to credit back was found.");
		c.s.state("giftTx", HashMap::new).remove(c.str("transactionId"));
		Map<String, Object> g = giftCard(c, str(tx.get("number")));
		g.put("balance", money(cents(g.get("balance")) + lng(tx.get("amount"))));
		return obj("loyaltyCode", g.get("number"), "balance", g.get("balance"));
	}

	static Object paymentConfig(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		return obj("paymentProvider", c.brand.get("paymentProvider"), "paymentToken", c.brand.get("merchantId") + "-" + v.get("id"),
				"supportedCardTypes", List.of("VISA", "MASTERCARD", "AMEX", "MAESTRO"), "vaultedCardEnabled", true);
	}

	/** The plain card stand-in: a 12 to 19 digit Luhn-valid number whose expiry month has not passed. */
	static void checkCard(String n, long month, long year) {
		int sum = 0;
		for (int i = 0; i < n.length(); i++) {
			int d = n.charAt(n.length() - 1 - i) - '0';
			if (d < 0 || d > 9) { sum = 1; break; }
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		if (n.length() < 12 || n.length() > 19 || sum % 10 != 0) throw new Fail(-830, "The card number is not valid. Please check it and try again.");
		if (month < 1 || month > 12) throw new Fail(-830, "The card's expiry date is not valid.");
		if (YearMonth.of((int) (year < 100 ? 2000 + year : year), (int) month).isBefore(YearMonth.now()))
			throw new Fail(-830, "Your card has expired. Please use another card.");
	}

	/** A new card from the payment SDK stand-ins' nonce "card-<number>-<MM>-<YY>" or card session "session-<number>-<MM>-<YY>". */
	static Map<String, Object> newCard(String token) {
		String[] p = token.replaceFirst("^(card|session)-", "").split("-");
		if (p.length != 3 || token.equals(p[0])) throw new Fail(-830, "The payment details were not recognised.");
		long m, y;
		try { m = Long.parseLong(p[1]); y = Long.parseLong(p[2]); } catch (NumberFormatException e) { throw new Fail(-830, "The card's expiry date is not valid."); }
		checkCard(p[0], m, y);
		return obj("cardType", p[0].startsWith("4") ? "Visa" : p[0].startsWith("3") ? "Amex" : p[0].startsWith("5") ? "MasterCard" : "Maestro",
				"lastFourDigits", p[0].substring(p[0].length() - 4), "expiryMonth", m, "expiryYear", y < 100 ? 2000 + y : y);
	}

	/** The card a payment uses, once checked: declined unless a test has set the stand-in to paid. */
	static Map<String, Object> card(Call c) {
		Map<String, Object> card = checkedCard(c);
		if (!paid) throw new Fail(-830, "Your card was declined. Please use another card.");
		return card;
	}

	/** A new card's session or nonce, or the nonce of the signed-in user's saved card. */
	static Map<String, Object> checkedCard(Call c) {
		if (c.has("cardSession")) return newCard(c.str("cardSession"));
		String nonce = c.str("nonce");
		if (!nonce.startsWith("vaulted-")) return newCard(nonce);
		Map<String, Object> v = Users.vaulted(c, nonce.substring(8));
		if (YearMonth.of((int) lng(v.get("expiryYear")), (int) lng(v.get("expiryMonth"))).isBefore(YearMonth.now())) throw new Fail(-830, "Your card has expired. Please use another card.");
		return v;
	}

	static String paidBy(Map<String, Object> card) { return card.get("cardType") + " ending " + card.get("lastFourDigits"); }

	/** Starts a card payment for a checked basket; above the brand's limit the card must pass 3-D Secure first. */
	static Object initializePayment(Call c) {
		Map<String, Object> b = baskets(c.s).get(c.q.get("userDeviceIdentifier") + "/" + c.id("basketId"));
		Object bill = c.s.state("lastBill", HashMap::new).get(str(c.q.get("userDeviceIdentifier")));
		long amount;
		if (b != null && b.get("order") == null) amount = cents(b.get("amountToPay"));
		else if (bill != null) amount = cents(bill(c, find(c.s.data.get("openAccounts"), "accountNumber", bill)).get("outstanding"));
		else amount = cents(basket(c, c.id("basketId")).get("amountToPay"));
		Map<String, Object> card = card(c);
		String pid = "PAY-" + c.s.newToken().substring(0, 8);
		boolean sca = amount > cents(c.brand.get("threeDSecureAbove"));
		c.s.state("payments", HashMap::new).put(pid, obj("basket", b, "paidBy", paidBy(card), "card", card, "status", sca ? "PENDING" : "AUTHORISED", "paReq", "pareq-" + pid));
		return obj("paymentId", pid, "requires3DS", sca, "paReq", sca ? "pareq-" + pid : null);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> payment(Call c, String id) { return (Map<String, Object>) c.s.state("payments", HashMap::new).get(id); }

	static Object authenticate3DS(Call c) {
		Map<String, Object> p = payment(c, c.str("deviceToken"));
		if (p == null) throw new Fail(-830, "The payment was not started.");
		if (!"AUTHORISED".equals(p.get("status"))) p.put("status", p.get("paReq").equals(c.opt("paRes")) ? "AUTHENTICATED" : "AUTHENTICATION_FAILED");
		return obj("status", "AUTHORISED".equals(p.get("status")) ? "AUTHENTICATED" : p.get("status"));
	}

	static Object verify3DS(Call c) {
		Map<String, Object> p = payment(c, c.str("deviceToken"));
		if (p == null) throw new Fail(-830, "The payment was not started.");
		boolean ok = "AUTHENTICATED".equals(p.get("status")) || "AUTHORISED".equals(p.get("status"));
		if (ok) p.put("status", "AUTHORISED");
		return obj("verified", ok, "paymentId", c.str("deviceToken"));
	}

	/** submitOrderAndPayment / makeBraintreePayment / makeAccountPayment: pays a checked basket (or a bill) and stores the order. */
	static Object submitOrder(Call c) {
		Map<String, Object> p = c.has("deviceToken") ? payment(c, c.str("deviceToken")) : null;
		if (c.has("accountNumber") || c.id("orderingModeId", 1) == 6) return payBill(c, p);
		Map<String, Object> b = basket(c, c.id("basketId"));
		String paidBy, saved = null;
		Map<String, Object> card;
		if (p != null) {
			if (p.get("basket") != b) throw new Fail(-212, "Your basket has changed since the payment was started. Please review it.");
			if (!"AUTHORISED".equals(p.get("status"))) throw new Fail(-830, "The card was not authenticated. Please try again.");
			paidBy = str(p.get("paidBy"));
			card = map(p.get("card"));
		} else {
			card = card(c);
			paidBy = paidBy(card);
		}
		if (bool(c.q.get("vaultPaymentMethod")) && card.get("token") == null) saved = vault(c, card);
		if (c.has("tableNumber")) b.put("tableNumber", c.q.get("tableNumber"));
		Map<String, Object> attrs = c.q.get("attributes") instanceof Map ? map(c.q.get("attributes")) : obj();
		Map<String, Object> info = map(c.salesArea(c.venue(lng(b.get("venueId"))), lng(b.get("salesAreaId"))).getOrDefault("additionalInformation", obj()));
		long mode = c.id("orderingModeId", lng(b.get("orderingModeId")));
		b.put("orderingModeId", mode);
		for (Map<String, Object> l : maps(b.get("basket"))) if (l.containsKey("orderingModeId")) l.put("orderingModeId", mode);
		List<Object> missing = new ArrayList<>();
		if (mode == 9)
			for (Object k : List.of("locationInformation", "additionalInformation"))
				for (Map<String, Object> f : maps(info.get(k))) if (bool(f.get("required")) && (attrs.get(f.get("name")) == null || "".equals(attrs.get(f.get("name"))))) missing.add(f.get("name"));
		if (!missing.isEmpty()) throw new Fail(-999, "Please tell us: " + String.join(", ", missing.stream().map(Object::toString).toList()) + ".").with("missingRequiredFields", missing);
		List<Object> answers = new ArrayList<>();
		for (Map.Entry<String, Object> e : attrs.entrySet()) answers.add(obj("name", e.getKey(), "value", e.getValue()));
		if (!answers.isEmpty()) b.put("additionalInformation", answers);
		String name = (str(c.q.getOrDefault("firstName", "")) + " " + str(c.q.getOrDefault("surname", ""))).trim();
		b.put("name", name.isEmpty() ? null : name);
		Map<String, Object> o = place(c, b, paidBy, null);
		return obj("orderIds", List.of(o.get("moaOrderIdentifier")), "title", "Thank you", "message", "Your order " + o.get("moaOrderIdentifier") + " has been placed.",
				"grandTotal", o.get("grandTotal"), "braintreeToken", saved, "order", o);
	}

	static String vault(Call c, Map<String, Object> card) {
		List<Object> cards = Users.cards(c);
		card.put("token", "vault-" + c.s.newToken().substring(0, 8));
		card.put("isDefault", cards.isEmpty());
		cards.add(card);
		return str(card.get("token"));
	}

	/** Stores a paid basket as an order, takes its timeslot capacity and returns the order as the app reads a past order. */
	static Map<String, Object> place(Call c, Map<String, Object> b, String paidBy, String room) {
		Map<String, Object> v = c.venue(lng(b.get("venueId")));
		List<Map<String, Object>> orders = c.s.state("orders", ArrayList::new);
		Map<String, Object> o = reply(b);
		o.putAll(obj("moaOrderIdentifier", v.get("venueRef") + "-" + (1001 + orders.size()), "accountNumber", 90001L + orders.size(),
				"orderTimestamp", LocalDateTime.now().format(Venues.TIME), "paidBy", paidBy, "roomNumber", room, "note", c.opt("note"),
				"venue", obj("id", v.get("id"), "name", v.get("name"), "locale", v.get("locale"), "currency", v.get("currency"), "address", v.get("address"))));
		if (b.get("timeSlot") != null) c.s.<Map<String, Long>>state("slotUse", HashMap::new).merge(b.get("salesAreaId") + "/" + b.get("timeSlot"), 1L, Long::sum);
		for (Map<String, Object> l : maps(b.get("voucherLines")))
			if (bool(find(c.s.data.get("vouchers"), "code", l.get("voucherCode")).get("singleUse"))) c.s.state("voucherHolds", HashMap::new).put(l.get("voucherCode"), "used");
		b.put("order", o);
		orders.add(obj("user", b.get("user") != null ? b.get("user") : c.userOrNull() == null ? null : c.userOrNull().get("emailAddress"), "order", o));
		return o;
	}

	static Object myOrders(Call c) {
		Object email = c.user().get("emailAddress");
		long venue = c.id("venueId", -1);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : c.s.<List<Map<String, Object>>>state("orders", ArrayList::new))
			if (email.equals(o.get("user")) && (venue <= 0 || lng(map(o.get("order")).get("venueId")) == venue)) out.add(0, o.get("order"));
		return obj("orders", out);
	}

	static Map<String, Object> account(Call c, long venueId, long number) {
		Map<String, Object> a = find(c.s.data.get("openAccounts"), "accountNumber", number);
		if (a == null || lng(a.get("venueId")) != venueId) throw new Fail(-902, "There is no open bill " + number + " at this venue.");
		return a;
	}

	/** What a bill comes to, what has been paid against it and what is left to pay. */
	static Map<String, Object> bill(Call c, Map<String, Object> a) {
		long total = 0;
		for (Map<String, Object> i : maps(a.get("items"))) total += cents(i.get("tariffPrice")) * lng(i.get("quantity"));
		long paid = c.s.<Map<Object, Long>>state("billPaid", HashMap::new).getOrDefault(a.get("accountNumber"), 0L);
		return obj("id", a.get("accountNumber"), "accountNumber", a.get("accountNumber"), "name", a.get("name"), "tableNumber", a.get("tableNumber"),
				"total", money(total), "paid", money(paid), "outstanding", money(total - paid));
	}

	/** The venue's bills that are still open in the sales area, for pay-my-bill. */
	static Object openAccounts(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		Map<String, Object> area = c.salesArea(v, c.id("salesAreaId"));
		if (!list(area.get("serviceModes")).contains(c.id("orderingModeId"))) throw new Fail(-902, area.get("name") + " does not take this kind of order.");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : maps(c.s.data.get("openAccounts")))
			if (lng(a.get("salesAreaId")) == lng(area.get("id")) && cents(bill(c, a).get("outstanding")) > 0) out.add(bill(c, a));
		return obj("accounts", out);
	}

	/** A bill's items; the device's later pay-my-bill payment pays this bill. */
	static Object fetchBill(Call c) {
		Map<String, Object> a = account(c, c.id("venueId"), c.id("accountNumber"));
		c.s.state("lastBill", HashMap::new).put(str(c.q.get("userDeviceIdentifier")), a.get("accountNumber"));
		Map<String, Object> r = bill(c, a);
		r.put("items", a.get("items"));
		return r;
	}

	/** Pays what is left on a bill (the one sent, or the device's last fetched bill). */
	static Object payBill(Call c, Map<String, Object> p) {
		Object n = c.has("accountNumber") ? c.q.get("accountNumber") : c.s.state("lastBill", HashMap::new).get(str(c.q.get("userDeviceIdentifier")));
		if (n == null) throw new Fail(-212, "Please open your bill again before paying.");
		Map<String, Object> a = bill(c, account(c, c.id("venueId"), lng(n)));
		long amount = cents(a.get("outstanding"));
		if (amount <= 0) throw new Fail(-212, "This bill has already been paid.");
		Map<String, Object> card = p != null && "AUTHORISED".equals(p.get("status")) ? map(p.get("card")) : card(c);
		String saved = bool(c.q.get("vaultPaymentMethod")) && card.get("token") == null ? vault(c, card) : null;
		c.s.<Map<Object, Long>>state("billPaid", HashMap::new).merge(a.get("accountNumber"), amount, Long::sum);
		return obj("orderIds", List.of(str(a.get("accountNumber"))), "title", "Bill paid", "message", String.format("You paid %.2f on %s.", money(amount), a.get("name")),
				"grandTotal", money(amount), "braintreeToken", saved);
	}

	static Object hotels(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		Map<String, Object> h = find(c.s.data.get("hotels"), "venueId", v.get("id"));
		if (h == null) throw new Fail(805, v.get("name") + " has no hotel to charge orders to.");
		return obj("hotel", obj("id", h.get("id"), "name", h.get("name")));
	}

	/** The room of the venue's hotel that matches the room number, the guest's (last) name and, when sent, the check-out date. */
	static Map<String, Object> room(Call c, String room, String name, String checkout) {
		Map<String, Object> h = find(c.s.data.get("hotels"), "venueId", c.venue(c.id("venueId")).get("id"));
		String n = name.trim().toLowerCase();
		for (Map<String, Object> r : maps(h == null ? null : h.get("rooms")))
			if (r.get("room").equals(room.trim()) && (n.equals(str(r.get("lastName")).toLowerCase()) || n.equals((r.get("firstName") + " " + r.get("lastName")).toLowerCase()))
					&& (checkout == null || checkout.replaceAll("\\D", "").equals(str(r.get("checkout")).replaceAll("\\D", ""))
						|| checkout.replaceAll("\\D", "").equals(str(r.get("checkout")).replaceAll("(\\d+)-(\\d+)-(\\d+)", "$3$2$1")))) return r;
		throw new Fail(-806, "We could not find a booking for room " + room + " with these details.");
	}

	static Object folios(Call c) {
		c.user();
		return obj("folios", room(c, c.str("roomNumber"), c.str("guestName"), c.opt("checkOutDate")).get("folios"));
	}

	/** Pays the device's last checked basket at the venue by charging a room folio, within its limit. */
	static Object chargeToRoom(Call c) {
		c.user();
		Map<String, Object> v = c.venue(c.id("venueId"));
		Map<String, Object> area = c.salesArea(v, c.id("salesAreaId"));
		if (!bool(area.get("canChargeToRoom"))) throw new Fail(805, area.get("name") + " can't charge orders to a room.");
		Map<String, Object> b = basket(c, -1);
		if (lng(b.get("venueId")) != lng(v.get("id"))) throw new Fail(-212, "Your basket has changed. Please review it before paying.");
		Map<String, Object> r = room(c, c.str("roomNumber"), c.str("lastName"), null);
		Map<String, Object> f = find(r.get("folios"), "id", c.str("folioId"));
		if (f == null) throw new Fail(-806, "That folio is not on room " + r.get("room") + ".");
		long amount = cents(b.get("amountToPay"));
		if (cents(f.get("balance")) + amount > cents(f.get("limit"))) throw new Fail(-807, "This order would take the room over its spending limit.");
		f.put("balance", money(cents(f.get("balance")) + amount));
		if (c.has("tableNumber")) b.put("tableNumber", c.q.get("tableNumber"));
		Map<String, Object> o = place(c, b, "Room " + r.get("room"), str(r.get("room")));
		return obj("orderIds", List.of(o.get("moaOrderIdentifier")), "title", "Thank you", "message", "Your order " + o.get("moaOrderIdentifier") + " has been charged to room " + r.get("room") + ".",
				"grandTotal", o.get("grandTotal"), "order", o);
	}
}
