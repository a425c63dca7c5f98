package com.norriza.data.network.model.request;

/**
 * Sent as {}: the path names the work order and the action.
 */
public class WorkOrderClarifyCancelRequest {

}
