package com.norriza.data.network.model.request;

public class SendLocationRequest {

}
