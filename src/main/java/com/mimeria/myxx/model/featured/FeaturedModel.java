package com.mimeria.myxx.model.featured;

public class FeaturedModel {
}
