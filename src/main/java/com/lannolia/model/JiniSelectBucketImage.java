package com.lannolia.model;

/**
 * An image of a picked album. utill.JiniUtils keeps a list of these; nothing reads a member yet.
 */
public class JiniSelectBucketImage {
}
