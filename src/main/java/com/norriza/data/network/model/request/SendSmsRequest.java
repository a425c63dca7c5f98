package com.norriza.data.network.model.request;

/**
 * The inner object of SmsRequest, sent as {"sendSmsRequest": {...}}.
 */
public class SendSmsRequest {
}
