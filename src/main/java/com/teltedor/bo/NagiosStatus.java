package com.teltedor.bo;

/**
 * Parsed for the "Unit Status" request type; no member is read.
 */
public class NagiosStatus {
}
