package com.wellato.coap.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.wellato.coap.dto.KeyValuePair;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProxyUtilTest {

	@Test
	void staticInputParamsStartQueryAndBodyWhenThereIsNone() {
		List<KeyValuePair> params = List.of(new KeyValuePair("v", "1", true), new KeyValuePair("appId", "app1", false));

		assertEquals("http://h/identity/login?v=1", ProxyUtil.appendStaticQueryParams("http://h/identity/login", params));
		assertEquals("appId=app1", ProxyUtil.appendStaticInputParams(null, params));
	}

	@Test
	void urlEncodedAnswerBecomesJsonWithoutPairsLackingAValue() throws Exception {
		assertEquals("{\"token\":\"abc\",\"x\":\"1\",\"e\":\"\"}", ProxyUtil.convertUrlEncodedToJson("token=abc&flag&x=1&e="));
		assertNull(ProxyUtil.convertUrlEncodedToJson(" "));
	}
}
