/* Stand-in for AnyChart-Android's enum (com.anychart), which no registry here serves. */
package com.anychart.enums;

public enum HoverMode { BY_X }
