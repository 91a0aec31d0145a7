package com.daltetra.mcmsdk.utils;

import java.util.ArrayList;

/**
 * The URLs of requests that could not be sent yet, oldest first.
 */
public class RequestCache extends ArrayList<String> {
}
