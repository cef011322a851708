// Stand-in for the app's ordering server: sign-in (password and one-time code), accounts, terms, loyalty cards and
// rewards, saved (vaulted) cards. Passwords and tokens are checked against the data file and the sessions it keeps.
package com.obtavo.stubserver;

import static com.obtavo.stubserver.StubServer.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Users {
	static void register(StubServer s) {
		s.api.put("login", Users::login);
		s.api.put("loginWithOTP", Users::otp);
		s.api.put("requestAccountDeletionWithOTP", Users::otp);
		s.api.put("logout", c -> { c.user(); c.s.sessions.remove(c.token); return obj(); });
		s.api.put("signup", Users::signup);
		s.api.put("userDetails", Users::update);
		s.api.put("getUser", c -> user(c, c.user(), null));
		s.api.put("getSignUpConfig", c -> obj("fields", c.s.data.get("signUpFields")));
		s.api.put("resetPassword", c -> { c.s.state("resets", ArrayList::new).add(byEmail(c, c.str("userEmailAddress")).get("emailAddress")); return obj(); });
		s.api.put("changePassword", Users::changePassword);
		s.api.put("requestAccountDeletion", Users::deleteAccount);
		s.api.put("updateUserTerms", Users::updateTerms);
		s.api.put("userVerifyLoyaltyNumber", Users::verifyLoyalty);
		s.api.put("viewBalance", Users::balance);
		s.api.put("userGetRewards", Users::rewards);
		s.api.put("debitLoyaltySiteReward", Users::debitReward);
		s.api.put("creditLoyaltySiteReward", Users::creditReward);
		s.api.put("resetLoyaltyPin", Users::resetPin);
		s.api.put("getCards", Users::getCards);
		s.api.put("addCard", Users::addCard);
		s.api.put("removeCard", c -> { cards(c).remove(vaulted(c, c.str("braintreeToken"))); return obj(); });
		s.api.put("getNonceFromVaultedToken", c -> obj("nonce", "vaulted-" + vaulted(c, c.str("braintreeToken")).get("token")));
	}

	/** The user as the app reads it, with a new session token when one is given. */
	static Map<String, Object> user(Call c, Map<String, Object> u, String token) {
		Map<String, Object> accepted = map(u.get("terms"));
		boolean all = true;
		for (Map<String, Object> t : maps(c.s.data.get("terms"))) all &= accepted.get(t.get("code")) != null && lng(accepted.get(t.get("code"))) >= lng(t.get("version"));
		Object card = "".equals(u.get("loyaltyCardNumber")) ? null : u.get("loyaltyCardNumber");
		return obj("X-Auth-UserToken", token, "user", obj("emailAddress", u.get("emailAddress"), "firstName", u.get("firstName"), "lastName", u.get("lastName"),
				"phoneNumber", u.get("phoneNumber"), "loyaltyCode", card, "marketing", u.get("marketing"),
				"termsAccepted", all));
	}

	static String session(Call c, Map<String, Object> u) {
		String t = c.s.newToken();
		c.s.sessions.put(t, u);
		return t;
	}

	static Map<String, Object> byEmail(Call c, String email) {
		Map<String, Object> u = c.s.users.get(email.trim().toLowerCase());
		if (u == null) throw new Fail(-952, "We couldn't find an account for " + email.trim() + ".");
		return u;
	}

	/** A one-time code step: the code goes to the user's phone (the server's output stands in for the text message), the reply names the masked phone and the step's guid. */
	static Map<String, Object> challenge(Call c, Map<String, Object> u, String method) {
		String guid = c.s.newToken(), phone = u.get("phoneNumber") == null ? "" : str(u.get("phoneNumber"));
		c.s.state("challenges", HashMap::new).put(guid, obj("user", u, "method", method));
		System.out.println("Text message to " + phone + ": your code is " + u.get("otp"));
		return obj("challengeLogin", obj("phoneNumber", "*******" + phone.substring(Math.max(0, phone.length() - 4)), "resetPasswordGuid", guid));
	}

	/** Email and password; an account with two-step sign-in first gets a one-time-code challenge instead of a session. */
	static Object login(Call c) {
		Map<String, Object> u = c.s.users.get(c.str("userEmailAddress").trim().toLowerCase());
		if (u == null || !u.get("password").equals(c.str("password"))) throw new Fail(-952, "The email address or password is not correct.");
		return bool(u.get("twoFactor")) ? challenge(c, u, "loginWithOTP") : user(c, u, session(c, u));
	}

	/** The one-time code of a sign-in or an account deletion challenge. */
	@SuppressWarnings("unchecked")
	static Object otp(Call c) {
		Map<String, Object> ch = (Map<String, Object>) c.s.state("challenges", HashMap::new).get(c.str("resetPasswordGuid"));
		if (ch == null || !ch.get("method").equals(c.q.get("method"))) throw new Fail(-952, "This code has expired. Please start again.");
		Map<String, Object> u = map(ch.get("user"));
		if (!c.str("code").trim().equals(u.get("otp"))) throw new Fail(-964, "The code is not correct. Please check it and try again.");
		c.s.state("challenges", HashMap::new).remove(c.str("resetPasswordGuid"));
		if (!"requestAccountDeletionWithOTP".equals(c.q.get("method"))) return user(c, u, session(c, u));
		c.s.users.remove(str(u.get("emailAddress")));
		c.s.sessions.values().removeIf(x -> x == u);
		return obj();
	}

	static void checkPassword(String p) {
		if (p.length() < 8 || !p.matches(".*\\d.*") || !p.matches(".*[A-Za-z].*"))
			throw new Fail(-961, "Passwords need at least 8 characters with letters and numbers.").with("missingRequiredFields", List.of("password"));
	}

	/** Creates an account from the sign-up fields, checking the required ones, and signs it in. */
	static Object signup(Call c) {
		List<Object> missing = new ArrayList<>();
		for (Map<String, Object> f : maps(c.s.data.get("signUpFields")))
			if (bool(f.get("required")) && (!c.has(str(f.get("name"))) || "switch".equals(f.get("type")) && !bool(c.q.get(f.get("name"))))) missing.add(f.get("name"));
		if (!missing.isEmpty()) throw new Fail(-961, "Please fill in every required field.").with("missingRequiredFields", missing);
		String email = c.str("userEmailAddress").trim().toLowerCase();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(-961, "The email address is not valid.").with("missingRequiredFields", List.of("userEmailAddress"));
		if (c.s.users.containsKey(email)) throw new Fail(-953, "An account already exists for " + email + ".");
		checkPassword(c.str("password"));
		Map<String, Object> u = obj("emailAddress", email, "password", c.str("password"), "firstName", c.str("firstName"), "lastName", c.str("lastName"),
				"phoneNumber", c.opt("phoneNumber"), "loyaltyCardNumber", "", "terms", obj(), "marketing", bool(c.q.get("marketing")),
				"otp", String.format("%06d", Math.abs(email.hashCode()) % 1000000), "cards", new ArrayList<>());
		for (Map<String, Object> t : maps(c.s.data.get("terms"))) map(u.get("terms")).put(str(t.get("code")), t.get("version"));
		c.s.users.put(email, u);
		return user(c, u, session(c, u));
	}

	static Object update(Call c) {
		Map<String, Object> u = c.user();
		for (String k : List.of("firstName", "lastName", "phoneNumber", "marketing")) if (c.q.containsKey(k)) u.put(k, c.q.get(k));
		if (c.has("password")) { checkPassword(c.str("password")); u.put("password", c.str("password")); }
		return user(c, u, null);
	}

	static Object changePassword(Call c) {
		Map<String, Object> u = c.user();
		if (!c.str("password").equals(c.str("confirmPassword"))) throw new Fail(-961, "The passwords don't match.").with("missingRequiredFields", List.of("confirmPassword"));
		checkPassword(c.str("password"));
		u.put("password", c.str("password"));
		return obj();
	}

	/** Checks the password, then asks for a one-time code before the account is removed. */
	static Object deleteAccount(Call c) {
		Map<String, Object> u = c.user();
		if (!u.get("password").equals(c.str("password"))) throw new Fail(-952, "The password is not correct.");
		Map<String, Object> r = user(c, u, null);
		r.putAll(challenge(c, u, "requestAccountDeletionWithOTP"));
		return r;
	}

	static Object updateTerms(Call c) {
		Map<String, Object> u = c.user();
		Map<String, Object> t = find(c.s.data.get("terms"), "code", c.str("termCode"));
		if (t == null) throw new Fail(-902, "Unknown terms " + c.str("termCode"));
		if (c.id("termVersion") != lng(t.get("version"))) throw new Fail(-902, "Version " + c.id("termVersion") + " of " + t.get("title") + " is not the current one.");
		if (bool(c.q.get("accepted"))) map(u.get("terms")).put(str(t.get("code")), t.get("version"));
		else map(u.get("terms")).remove(str(t.get("code")));
		return obj();
	}

	static Map<String, Object> card(Call c, String number) {
		Map<String, Object> l = find(c.s.data.get("loyaltyCards"), "number", number);
		if (l == null) throw new Fail(-992, "The loyalty card " + number + " is not recognised.");
		return l;
	}

	/** The signed-in user's loyalty card. */
	static Map<String, Object> userCard(Call c) {
		Object n = c.user().get("loyaltyCardNumber");
		if (n == null || "".equals(n)) throw new Fail(-992, "Add a loyalty card to your account first.");
		return card(c, str(n));
	}

	/** Links a loyalty card to the signed-in user: the last used one, one by number (and PIN), or the one registered to the user's phone. */
	static Object verifyLoyalty(Call c) {
		Map<String, Object> u = c.user();
		Map<String, Object> l;
		String number = c.opt("userLoyaltyCard");
		if (bool(c.q.get("useLastUsedLoyaltyCard")) && number == null) l = userCard(c);
		else if (number != null) {
			l = card(c, number.trim());
			if (c.has("pin") && !l.get("pin").equals(c.str("pin").trim())) throw new Fail(-992, "The loyalty card PIN is not correct.");
		} else {
			l = find(c.s.data.get("loyaltyCards"), "phone", c.str("phoneNumber"));
			if (l == null || !l.get("phone").equals(u.get("phoneNumber"))) throw new Fail(-992, "No loyalty card is registered to " + c.str("phoneNumber") + " for your account.");
		}
		u.put("loyaltyCardNumber", l.get("number"));
		return user(c, u, null);
	}

	static List<Object> live(Map<String, Object> l) {
		List<Object> out = new ArrayList<>();
		String now = LocalDateTime.now().format(Venues.TIME);
		for (Map<String, Object> r : maps(l.get("rewards")))
			if (str(r.get("availableToDate")).compareTo(now) >= 0 && (bool(r.get("isUnlimited")) || lng(r.get("quantity")) > 0)) {
				Map<String, Object> x = new LinkedHashMap<>(r);
				x.put("balance", l.get("points"));
				x.put("displayReward", true);
				out.add(x);
			}
		return out;
	}

	/** A loyalty card's balance, found by the phone number it is registered to. */
	static Object balance(Call c) {
		Map<String, Object> l = find(c.s.data.get("loyaltyCards"), "phone", c.str("phoneNumber").trim());
		if (l == null) throw new Fail(-992, "No loyalty card is registered to " + c.str("phoneNumber") + ".");
		List<Object> rewards = new ArrayList<>();
		for (Object r : live(l)) rewards.add(obj("name", map(r).get("rewardName"), "description", map(r).get("rewardDescription"), "quantity", map(r).get("quantity")));
		return obj("cardNumber", l.get("number"), "rewards", rewards, "monetaryBalance", l.get("balance"), "denomination", l.get("denomination"), "points", l.get("points"));
	}

	/** The signed-in user's rewards that can still be redeemed (the sales area is checked). */
	static Object rewards(Call c) {
		c.salesArea(c.venue(c.id("venueId")), c.id("salesAreaId"));
		return obj("rewards", live(userCard(c)));
	}

	/** One of the signed-in user's rewards that can still be used. */
	static Map<String, Object> reward(Call c, String id) {
		Map<String, Object> r = find(userCard(c).get("rewards"), "rewardId", id);
		if (r == null) throw new Fail(-2571, "The reward " + id + " is not on your card.");
		if (str(r.get("availableToDate")).compareTo(LocalDateTime.now().format(Venues.TIME)) < 0)
			throw new Fail(-2571, r.get("rewardName") + " expired on " + r.get("availableToDate") + ".");
		return r;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> rewardTx(Call c, String id) {
		Map<String, Object> tx = (Map<String, Object>) c.s.state("rewardTx", HashMap::new).get(id);
		if (tx == null) throw new Fail(-2571, "The reward redemption " + id + " was not found.");
		return tx;
	}

	/** Redeems a reward under the transaction id sent: takes its points and quantity, which a credit gives back. */
	static Object debitReward(Call c) {
		Map<String, Object> l = userCard(c);
		Map<String, Object> r = reward(c, c.str("rewardId"));
		long n = c.id("quantity", 1), cost = Math.round(dbl(r.get("cost"))) * n;
		if (n < 1) throw new Fail(-901, "Quantity must be at least 1");
		if (!bool(r.get("isUnlimited")) && lng(r.get("quantity")) < n) throw new Fail(-2571, "You have no " + r.get("rewardName") + " left.");
		if (lng(l.get("points")) < cost) throw new Fail(-422, "You need " + cost + " points for " + r.get("rewardName") + ".");
		if (c.s.state("rewardTx", HashMap::new).containsKey(c.str("transactionId"))) throw new Fail(-901, "The transaction " + c.str("transactionId") + " was already used.");
		l.put("points", lng(l.get("points")) - cost);
		if (!bool(r.get("isUnlimited"))) r.put("quantity", lng(r.get("quantity")) - n);
		c.s.state("rewardTx", HashMap::new).put(c.str("transactionId"), obj("transactionId", c.str("transactionId"), "reward", r, "card", l, "quantity", n, "cost", cost));
		return obj("rewardId", r.get("rewardId"), "transactionId", c.str("transactionId"), "quantity", n, "balance", l.get("points"));
	}

	/** Gives back (part of) a redemption by its transaction id. */
	static Object creditReward(Call c) {
		Object tid = c.q.get("transactionId");
		@SuppressWarnings("unchecked") Map<String, Object> tx = tid == null ? null : (Map<String, Object>) c.s.state("rewardTx", HashMap::new).get(str(tid));
		if (tx == null || !str(map(tx.get("reward")).get("rewardId")).equals(c.str("rewardId"))) throw new Fail(-421, "There is no redeemed reward to credit back.");
		Map<String, Object> r = map(tx.get("reward")), l = map(tx.get("card"));
		long n = Math.min(c.id("quantity", lng(tx.get("quantity"))), lng(tx.get("quantity"))), back = lng(tx.get("cost")) / lng(tx.get("quantity")) * n;
		l.put("points", lng(l.get("points")) + back);
		if (!bool(r.get("isUnlimited"))) r.put("quantity", lng(r.get("quantity")) + n);
		tx.put("quantity", lng(tx.get("quantity")) - n);
		tx.put("cost", lng(tx.get("cost")) - back);
		if (lng(tx.get("quantity")) == 0) c.s.state("rewardTx", HashMap::new).remove(str(tid));
		return obj("rewardId", r.get("rewardId"), "balance", l.get("points"));
	}

	/** A new PIN for a loyalty card, sent to the phone it is registered to. */
	static Object resetPin(Call c) {
		Map<String, Object> l = card(c, c.str("userLoyaltyCard"));
		l.put("pin", String.format("%04d", Math.abs(c.s.newToken().hashCode()) % 10000));
		return obj();
	}

	static List<Object> cards(Call c) { return list(c.user().get("cards")); }

	/** A saved card of the signed-in user. */
	static Map<String, Object> vaulted(Call c, String token) {
		Map<String, Object> v = find(cards(c), "token", token);
		if (v == null) throw new Fail(-830, "This saved card is no longer available.");
		return v;
	}

	static Map<String, Object> cardJson(Map<String, Object> v) {
		boolean expired = java.time.YearMonth.of((int) lng(v.get("expiryYear")), (int) lng(v.get("expiryMonth"))).isBefore(java.time.YearMonth.now());
		return obj("token", v.get("token"), "lastFourDigits", v.get("lastFourDigits"), "cardType", v.get("cardType"), "isExpired", expired, "isDefault", v.get("isDefault"));
	}

	static Object getCards(Call c) {
		if (c.has("userEmailAddress") && !c.str("userEmailAddress").equalsIgnoreCase(str(c.user().get("emailAddress")))) throw new Fail(-959, "Please log in to continue.");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> v : maps(cards(c))) out.add(cardJson(v));
		return obj("cards", out);
	}

	/** Saves the card of a payment nonce (checked like a payment) for the signed-in user. */
	static Object addCard(Call c) {
		Map<String, Object> v = Orders.newCard(c.str("nonce"));
		v.put("token", "vault-" + c.s.newToken().substring(0, 8));
		if (bool(c.q.get("isDefault")) || cards(c).isEmpty()) for (Map<String, Object> x : maps(cards(c))) x.put("isDefault", false);
		v.put("isDefault", bool(c.q.get("isDefault")) || cards(c).isEmpty());
		cards(c).add(v);
		return obj("success", true, "card", cardJson(v));
	}
}
