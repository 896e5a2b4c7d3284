/*
 * Turns each analytics event into a JSON breadcrumb for the sink set through setReceiver. Events
 * that arrive before a sink is set are dropped, and a JSONException is logged as a warning instead
 * of being thrown.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Firebase Analytics events and forwards them as breadcrumbs.
 */
public class FirebaseBreadcrumbLogger implements AnalyticsReceiver, EventListener {

  public BreadcrumbSink receiver;

  /**
   * Serializes an event into a JSON-encoded string with keys "name" and "parameters".
   */
  public static String serializeEvent(String name, Bundle parameters) throws JSONException {
    JSONObject json = new JSONObject();
    JSONObject jsonParameters = new JSONObject();
    for (String key : parameters.keySet()) {
      jsonParameters.put(key, parameters.get(key));
    }
    json.put("name", name);
    json.put("parameters", jsonParameters);
    return json.toString();
  }

  @Override
  public void setReceiver(BreadcrumbSink receiver) {
    this.receiver = receiver;
    LogRegistry.logger.debug("Registered Firebase Analytics event receiver for breadcrumbs");
  }

  @Override
  public void onEvent(String name, Bundle parameters) {
    // Reading the field once means the null check and the call use the same sink.
    BreadcrumbSink receiver = this.receiver;
    if (receiver != null) {
      try {
        // For name "x" and an empty bundle the sink gets a string starting "$A$:{" that holds
        // "name":"x" and an empty "parameters" object.
        receiver.handleBreadcrumb("$A$:" + serializeEvent(name, parameters));
      } catch (JSONException e) {
        LogRegistry.logger.warning("Unable to serialize Firebase Analytics event to breadcrumb.");
      }
    }
  }
}
