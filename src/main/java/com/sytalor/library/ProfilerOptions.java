package com.sytalor.library;

// CHECKSTYLE:OFF
public class ProfilerOptions {
}
// CHECKSTYLE:ON
