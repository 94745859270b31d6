/*
 * Calls the Jira Service Desk and Jira REST APIs on this instance's own canonical base URL,
 * authenticating every request with the username and password held in a rule's authentication
 * object. Public methods build a relative path and a JSON body, pass them to the private GET or
 * POST helpers, and then read the response body as a string or parse it with Gson. The helpers
 * prefix the base URL, add a Basic authorization header and run the request on a newly built
 * client. createCustomer calls getCustomer first to reuse an existing user, and only posts a new
 * customer when that lookup yields nothing.
 */
package com.lorletec.jira.plugins.automation.service;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.BaseUrl;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.gson.Gson;
import com.lorletec.jira.plugins.automation.api.dto.CreateRequestForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.dto.ServiceDeskResponse;
import com.lorletec.jira.plugins.automation.api.service.JiraServiceDeskService;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import net.minidev.json.JSONObject;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
public class JiraServiceDeskServiceImpl implements JiraServiceDeskService {

	/**
	 * Resolved once, when the class is initialised, so every request uses the base URL as it stood
	 * then; relative paths must not start with a slash, because one is inserted between the base
	 * URL and the path.
	 */
	static final String BASE_URL = ComponentAccessor.getComponent(BaseUrl.class).getCanonicalBaseUrl();

	private static final Logger log = LoggerFactory.getLogger(JiraServiceDeskServiceImpl.class);

	@Override
	public String getServiceDeskRequestType(Integer serviceDeskId, RuleAuthentication ruleAuthentication) {
		// Stays empty when the request or the body read throws an IOException; otherwise the body
		// is returned whatever the status code.
		String data = "";
		try {
			String url = String.format("rest/servicedeskapi/servicedesk/%s/requesttype", serviceDeskId);
			HttpResponse response = GET(url, ruleAuthentication);
			data = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (IOException ex) {
		}
		return data;
	}

	private HttpResponse GET(String requestUrl, RuleAuthentication ruleAuthentication) throws IOException {
		String url = String.format("%s/%s", BASE_URL, requestUrl);
		HttpGet request = new HttpGet(url);
		request.setHeader("Authorization", authenticationHeader(ruleAuthentication));
		request.addHeader("Content-Type", "application/json");

		HttpClient client = HttpClientBuilder.create().build();
		return client.execute(request);
	}

	private HttpResponse POST(String requestUrl, String data, RuleAuthentication ruleAuthentication) throws IOException {

		String url = String.format("%s/%s", BASE_URL, requestUrl);
		HttpPost request = new HttpPost(url);
		request.setHeader("Authorization", authenticationHeader(ruleAuthentication));
		request.setHeader("Content-Type", "application/json");
		// Opts into Service Desk endpoints marked experimental, and is sent on every POST
		// whichever endpoint is called.
		request.setHeader("X-ExperimentalApi", "true");
		request.setEntity(new StringEntity(data, ContentType.APPLICATION_JSON));
		HttpClient client = HttpClientBuilder.create().build();
		return client.execute(request);
	}

	/**
	 * Builds the Basic scheme value from username:password, encoded as ISO-8859-1 and then Base64;
	 * for example, user a with password b gives "a:b", whose Base64 is YTpi, so the result is
	 * "Basic YTpi".
	 */
	private String authenticationHeader(RuleAuthentication ruleAuthentication) {
		String auth = ruleAuthentication.getUsername().getValue() + ":" + ruleAuthentication.getPassword().getValue();
		byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(Charset.forName("ISO-8859-1")));
		return "Basic " + new String(encodedAuth);
	}

	@Override
	public String getServiceDeskId(String projectKey, RuleAuthentication ruleAuthentication) {
		try {
			String url = "rest/servicedeskapi/servicedesk";

			HttpResponse httpResponse = GET(url, ruleAuthentication);

			// Any status other than 200 falls through to the null return without the body being
			// read.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String data = EntityUtils.toString(httpResponse.getEntity());
				ServiceDeskResponse serviceDeskResponse = new Gson().fromJson(data, ServiceDeskResponse.class);

				// Find service desk match with key
				if (serviceDeskResponse.getSize() > 0) {
					// The first desk whose project key exactly equals projectKey wins; an empty
					// list, no match, or a desk with a null project key all end in null.
					for (ServiceDeskResponse.ServiceDesk serviceDesk : serviceDeskResponse.getValues()) {
						if (serviceDesk.getProjectKey().equals(projectKey)) {
							return serviceDesk.getId().toString();
						}
					}
				}

			}
			return null;

		} catch (Exception ex) {

			// Catches network, parsing and null-field failures alike, so the caller sees the same
			// null as for a missing desk.
			return null;
		}
	}

	@Override
	public String createCustomer(CreateRequestForm requestForm, RuleAuthentication ruleAuthentication) {

		// Check if user is exists first
		String customerKey = getCustomer(requestForm.getEmail(), ruleAuthentication);

		// If exists, get user key -> return
		if (customerKey != null) {
			// Returned as is, so no POST is sent when the email already resolves to a user key.
			return customerKey;
		}

		// Else -> create customer
		try {

			JSONObject request = new JSONObject();
			request.put("email", requestForm.getEmail());
			request.put("fullName", requestForm.getFullname());

			String url = "rest/servicedeskapi/customer";
			// The status is not checked here; the key is read from whatever body comes back.
			HttpResponse httpResponse = POST(url, request.toJSONString(), ruleAuthentication);

			String data = EntityUtils.toString(httpResponse.getEntity());
			JSONObject customerData = new Gson().fromJson(data, JSONObject.class);
			return customerData.getAsString("key");

		} catch (Exception e) {
			// Failures are rethrown unchecked with the email in the message, whereas the lookup
			// methods return null instead.
			throw new RuntimeException("Cannot create customer [" + requestForm.getEmail() + "]", e);
		}
	}

	@Override
	public void addCustomersToOrg(List<String> customerKeys, String organizationId, RuleAuthentication ruleAuthentication) {
		try {
			JSONObject request = new JSONObject();
			request.put("usernames", customerKeys);

			String url = String.format("rest/servicedeskapi/organization/%s/user", organizationId);
			POST(url, request.toJSONString(), ruleAuthentication);
		} catch (Exception e) {
			// The response is discarded and any failure is only logged at info level, so the
			// caller never learns whether the customers were added.
			log.info("Cannot add customers [" + customerKeys + "] to org", e);
		}
	}

	/**
	 * Looks up a Jira user whose username is the email and returns that user's key, or null when
	 * the request, the parsing or the key read fails.
	 */
	public String getCustomer(String email, RuleAuthentication ruleAuthentication) {
		try {
			// The email is URL-encoded as UTF-8, so "a+b@c" is sent as "a%2Bb%40c".
			String url = "rest/api/2/user?username=".concat(URLEncoder.encode(email, "UTF-8"));

			String data = EntityUtils.toString(GET(url, ruleAuthentication).getEntity());
			JSONObject customerData = new Gson().fromJson(data, JSONObject.class);
			return customerData.getAsString("key");

		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String createRequest(CreateRequestForm requestForm, String customerUserKey, RuleAuthentication ruleAuthentication) {

		try {
			// The rule's own user is always a participant; the customer becomes a second
			// participant only when a key is given.
			String[] requestParticipants =  new String[] { ruleAuthentication.getUsername().getValue() };
			JSONObject request = new JSONObject();
			request.put("serviceDeskId", requestForm.getServiceDeskId());
			request.put("requestTypeId", requestForm.getRequestTypeId());

			// A blank or null key makes the rule user raise the request on its own behalf, and the
			// participants stay a single entry.
			if (StringUtils.isBlank(customerUserKey)) {
				customerUserKey = ruleAuthentication.getUsername().getValue();
			} else {
				requestParticipants = new String[] { ruleAuthentication.getUsername().getValue(), customerUserKey };
			}
			request.put("raiseOnBehalfOf", customerUserKey);
			request.put("requestParticipants", requestParticipants);

			JSONObject requestFieldValues = new JSONObject();
			requestFieldValues.put("summary", requestForm.getSummary());
			requestFieldValues.put("description", requestForm.getDescription());

			request.put("requestFieldValues", requestFieldValues);

			String url = "rest/servicedeskapi/request";
			HttpResponse httpResponse = POST(url, request.toJSONString(), ruleAuthentication);
			// The raw response body is returned unparsed, whatever its status.
			return EntityUtils.toString(httpResponse.getEntity());

		} catch (Exception e) {
			throw new RuntimeException("Cannot create request [" + requestForm.getEmail() + "]", e);
		}
	}
}
