package com.mimeria.myxx.model;

public class UnlockIdentifyJianbaoExamResultApplyInfo {
}
