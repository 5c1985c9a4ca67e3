package com.obmeren.obd.command;
public class TmpSetup { static { com.obmeren.obd.util.Log2.setWriter(m -> {}); com.obmeren.obd.util.EventDispatcher.setListener(e -> {}); } public static void init() {} }
