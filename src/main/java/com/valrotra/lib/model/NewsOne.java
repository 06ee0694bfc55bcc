package com.valrotra.lib.model;

/**
 * One system notice; no field of it is read yet.
 */
public class NewsOne {

}
