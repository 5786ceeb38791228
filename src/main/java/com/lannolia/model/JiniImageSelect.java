package com.lannolia.model;

/**
 * A picked image. utill.JiniUtils keeps a list of these; nothing reads a member yet.
 */
public class JiniImageSelect {
}
