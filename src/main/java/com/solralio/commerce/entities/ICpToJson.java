/*
 * Declares one method that renders an entity as a JSON object.
 */
package com.solralio.commerce.entities;

import org.json.JSONObject;

/**
 * An entity that writes itself as the JSON object of the platform's commerce messages.
 */
public interface ICpToJson {
    JSONObject buildToCpJson();
}
