// Stand-in for the app's ordering server: venues, home pages, style, menus, tables, timeslots, opening times, offers, terms.
package com.obtavo.stubserver;

import static com.obtavo.stubserver.StubServer.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Venues {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(StubServer s) {
		s.api.put("venues", Venues::venues);
		s.api.put("home", Venues::home);
		s.api.put("style", c -> obj("style", c.s.data.get("style")));
		s.api.put("getMenus", Venues::menus);
		s.api.put("getmenupages", Venues::menuPages);
		s.api.put("getTables", Venues::tables);
		s.api.put("getAvailability", Venues::availability);
		s.api.put("timeslots", Venues::timeslots);
		s.api.put("opening", Venues::opening);
		s.api.put("offers", Venues::offers);
		s.api.put("checkTerms", Venues::terms);
		s.api.put("getTerms", Venues::termsPage);
		s.api.put("registerPN", c -> { c.venue(c.id("venueId")); c.s.state("pushDevices", HashMap::new).put(str(c.q.get("userDeviceIdentifier")), c.need("device")); return obj(); });
		s.api.put("getAdditionalOrderInformation", Venues::additionalInformation);
		s.api.put("checkAppVersion", Venues::appVersions);
	}

	/** The venues of the brand, or with filterVenueId the one asked for (all when it is -1 or not the brand's). */
	static Object venues(Call c) {
		long venueId = c.id("venueId", -1), areaId = c.id("salesAreaId", -1);
		boolean one = bool(c.q.get("filterVenueId")) && list(c.brand.get("venues")).contains(venueId);
		if (one && areaId > 0) c.salesArea(c.venue(venueId), areaId);
		List<Object> out = new ArrayList<>();
		for (Object id : list(c.brand.get("venues"))) if (!one || lng(id) == venueId) out.add(venue(c, c.venue(lng(id))));
		return obj("loyaltyEnabled", c.brand.get("loyaltyEnabled"), "termsAndConditionsEnabled", c.brand.get("termsEnabled"),
				"serviceModes", c.s.data.get("serviceModes"), "venues", out);
	}

	/** A venue as the app stores it; it can take orders now when it is open. */
	static Map<String, Object> venue(Call c, Map<String, Object> v) {
		Map<String, Object> ad = map(v.get("address"));
		boolean place = bool(v.get("canPlaceOrder")) && openAt(v, LocalDateTime.now());
		List<Object> areas = new ArrayList<>();
		for (Map<String, Object> a : maps(v.get("salesAreas")))
			areas.add(obj("id", a.get("id"), "name", a.get("name"), "displayName", a.get("name"), "canOrder", bool(v.get("canOrder")),
					"canPlaceOrder", place, "canChargeToRoom", bool(a.get("canChargeToRoom")), "serviceModes", a.get("serviceModes"), "latitude", v.get("latitude"), "longitude", v.get("longitude")));
		Map<String, Object> country = find(c.s.data.get("countries"), "code", v.get("countryCode"));
		Map<String, Object> currency = find(c.s.data.get("currencies"), "code", v.get("currency"));
		return obj("id", v.get("id"), "name", v.get("name"), "aboutText", v.get("aboutText"), "addressLine1", ad.get("line1"), "addressLine2", ad.get("line2"),
				"addressLine3", ad.get("line3"), "postcode", ad.get("postcode"), "city", ad.get("town"), "county", ad.get("county"),
				"countryCode", v.get("countryCode"), "countryName", country == null ? null : country.get("name"), "manager", v.get("manager"),
				"email", v.get("email"), "telephone", v.get("telephone"), "website", v.get("website"), "latitude", v.get("latitude"), "longitude", v.get("longitude"),
				"canOrder", bool(v.get("canOrder")), "canPlaceOrder", place ? 1 : 0, "isComingSoon", bool(v.get("isComingSoon")), "locale", v.get("locale"),
				"currencyCode", v.get("currency"), "currencySymbol", currency == null ? null : currency.get("symbol"), "homePageId", map(v.get("home")).get("id"),
				"distanceTolerance", v.get("distanceTolerance"), "venueRef", v.get("venueRef"), "images", v.get("images"),
				"serviceModes", v.get("serviceModes"), "externalLinks", v.get("externalLinks"), "salesAreas", areas,
				"rearMenuId", v.get("id"), "rearMenu", v.get("rearMenu"));
	}

	static Object home(Call c) {
		Map<String, Object> h = new LinkedHashMap<>(map(c.venue(c.id("venueId")).get("home")));
		List<Map<String, Object>> banners = maps(h.get("banners"));
		banners.sort((a, b) -> Long.compare(lng(a.get("sortOrder")), lng(b.get("sortOrder"))));
		h.put("banners", banners);
		if ("".equals(h.get("headerImageURL"))) h.remove("headerImageURL");
		return obj("homePage", h);
	}

	static boolean openAt(Map<String, Object> venue, LocalDateTime t) {
		LocalTime m = t.toLocalTime().truncatedTo(java.time.temporal.ChronoUnit.MINUTES);
		for (Map<String, Object> o : maps(venue.get("openingTimes")))
			if (lng(o.get("day")) == t.getDayOfWeek().getValue() && !m.isBefore(LocalTime.parse(str(o.get("open")))) && !m.isAfter(LocalTime.parse(str(o.get("close"))))) return true;
		return false;
	}

	static Map<String, Object> menuOf(Call c, Map<String, Object> area, long menuId) {
		Map<String, Object> m = find(c.s.data.get("menus"), "id", menuId);
		if (m == null || !list(area.get("menus")).contains(menuId))
			throw new Fail(-206, "This menu is not available at " + area.get("name") + ".").with("menuId", menuId);
		return m;
	}

	/** The menus of a sales area for the ordering mode, served now (or at the timeslot sent as secondaryVenueId), in sort order. */
	static Object menus(Call c) {
		Map<String, Object> a = c.salesArea(c.venue(c.id("venueId")), c.id("salesAreaId"));
		if (!list(a.get("serviceModes")).contains(c.id("orderingModeId"))) throw new Fail(-902, a.get("name") + " does not take this kind of order.");
		String slot = c.opt("secondaryVenueId");
		LocalTime at = slot != null && slot.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") ? LocalDateTime.parse(slot, TIME).toLocalTime() : LocalTime.now();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object id : list(a.get("menus"))) {
			Map<String, Object> m = find(c.s.data.get("menus"), "id", id);
			if (!at.isBefore(LocalTime.parse(str(m.get("from")))) && !at.isAfter(LocalTime.parse(str(m.get("to")))))
				out.add(obj("id", m.get("id"), "name", m.get("name"), "description", m.get("description"), "sortOrder", m.get("sortOrder")));
		}
		out.sort((x, y) -> Long.compare(lng(x.get("sortOrder")), lng(y.get("sortOrder"))));
		return obj("menus", out);
	}

	/** getmenupages: the menu as MenuDisplayGroupsRequest reads it (aztec, display, upsellGroups). */
	static Object menuPages(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId", c.id("siteId", -1)));
		Map<String, Object> a = c.salesArea(v, c.id("salesAreaId"));
		Map<String, Object> m = menuOf(c, a, c.id("menuId"));
		boolean open = openAt(v, LocalDateTime.now());
		return obj("canOrder", bool(v.get("canOrder")) ? 1 : 0, "canPlaceOrder", bool(v.get("canPlaceOrder")) && open ? 1 : 0,
				"waitTime", a.get("waitTime"), "aztec", m.get("aztec"), "display", m.get("display"), "upsellGroups", m.get("upsellGroups"));
	}

	static Object tables(Call c) {
		Map<String, Object> a = c.salesArea(c.venue(c.id("venueId")), c.id("salesAreaId"));
		return obj("tables", a.get("tables"));
	}

	/** Whether a collection time (epoch seconds or milliseconds) is still free at a sales area (the mapping id). */
	static Object availability(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		Map<String, Object> a = c.salesArea(v, c.id("availabilityMappingId"));
		long t = c.id("selectedCollectionTime");
		LocalDateTime at = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t < 100000000000L ? t * 1000 : t), java.time.ZoneId.systemDefault());
		if (a.get("timeslots") == null) return obj("available", openAt(v, at));
		boolean free = false;
		for (Map<String, Object> s : slots(c.s, v, a, at.toLocalDate())) free |= s.get("time").equals(at.format(TIME)) && bool(s.get("available"));
		return obj("available", free);
	}

	static Object timeslots(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		Map<String, Object> a = c.salesArea(v, c.id("salesAreaId"));
		if (!list(a.get("serviceModes")).contains(c.id("orderingModeId"))) throw new Fail(-902, a.get("name") + " does not take this kind of order");
		if (a.get("timeslots") == null) throw new Fail(-902, a.get("name") + " takes no timeslot orders");
		List<Map<String, Object>> out = slots(c.s, v, a, LocalDate.now());
		out.addAll(slots(c.s, v, a, LocalDate.now().plusDays(1)));
		return obj("timeslots", out);
	}

	/** A day's slots from the opening times, from now plus the lead time; a slot is full when its capacity of orders is taken. */
	static List<Map<String, Object>> slots(StubServer s, Map<String, Object> v, Map<String, Object> a, LocalDate day) {
		Map<String, Object> cfg = map(a.get("timeslots"));
		Map<String, Long> used = s.state("slotUse", HashMap::new);
		LocalDateTime earliest = LocalDateTime.now().plusMinutes(lng(cfg.get("lead")));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : maps(v.get("openingTimes"))) {
			if (lng(o.get("day")) != day.getDayOfWeek().getValue()) continue;
			LocalDateTime end = day.atTime(LocalTime.parse(str(o.get("close"))));
			for (LocalDateTime t = day.atTime(LocalTime.parse(str(o.get("open")))); !t.isAfter(end); t = t.plusMinutes(lng(cfg.get("interval")))) {
				if (t.isBefore(earliest)) continue;
				long left = lng(cfg.get("capacity")) - used.getOrDefault(a.get("id") + "/" + t.format(TIME), 0L);
				out.add(obj("time", t.format(TIME), "available", left > 0, "remaining", Math.max(left, 0)));
			}
		}
		return out;
	}

	static Object appVersions(Call c) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> v : maps(c.s.data.get("appVersions"))) if (!c.has("platform") || c.str("platform").equalsIgnoreCase(str(v.get("platform")))) out.add(v);
		return obj("versions", out);
	}

	static Object opening(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : maps(v.get("openingTimes"))) {
			Map<String, Object> r = obj("id", lng(v.get("id")) * 10 + lng(o.get("day")));
			r.putAll(o);
			out.add(r);
		}
		return obj("openingTimes", out, "isOpen", openAt(v, LocalDateTime.now()));
	}

	/** The terms as a page, for the terms screen's web view. */
	static Object termsPage(Call c) {
		StringBuilder b = new StringBuilder("<html><body>");
		for (Map<String, Object> t : maps(c.s.data.get("terms")))
			b.append("<h2>").append(html(t.get("title"))).append("</h2><p>").append(html(t.get("text"))).append("</p>");
		return b.append("</body></html>").toString();
	}

	static String html(Object o) { return str(o).replace("&", "&amp;").replace("<", "&lt;"); }

	static Object offers(Call c) {
		Map<String, Object> v = c.venue(c.id("venueId"));
		String now = LocalDateTime.now().format(TIME);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : maps(v.get("offers")))
			if (str(o.get("validFrom")).compareTo(now) <= 0 && str(o.get("validTo")).compareTo(now) >= 0) out.add(o);
		return obj("offers", out);
	}

	/** checkTerms: the current terms the signed-in user has not accepted yet. */
	static Object terms(Call c) {
		Map<String, Object> accepted = map(c.user().get("terms"));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : maps(c.s.data.get("terms")))
			if (accepted.get(t.get("code")) == null || lng(accepted.get(t.get("code"))) < lng(t.get("version")))
				out.add(obj("termCode", t.get("code"), "termVersion", t.get("version"), "title", t.get("title"), "url", t.get("url")));
		return obj("terms", out);
	}

	/** The sales area's extra order fields: bit 1 the location section, bit 2 the section asked for with the payment. */
	static Object additionalInformation(Call c) {
		Map<String, Object> a = c.salesArea(c.venue(c.id("venueId")), c.id("branchId"));
		long type = c.id("additionalInformationType");
		Map<String, Object> info = a.get("additionalInformation") == null ? obj() : map(a.get("additionalInformation"));
		Map<String, Object> r = obj();
		for (String k : List.of("locationInformation", "additionalInformation"))
			if ((type & (k.startsWith("l") ? 1 : 2)) != 0) r.put(k, info.getOrDefault(k, new ArrayList<>()));
		return r;
	}
}
