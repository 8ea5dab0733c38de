package com.teltedor.bo;

/**
 * Parsed for the "Monitoring Hours" request type; no member is read.
 */
public class MonitoringHoursBo {
}
