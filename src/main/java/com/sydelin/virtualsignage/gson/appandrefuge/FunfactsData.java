package com.sydelin.virtualsignage.gson.appandrefuge;

/**
 * The "data" object of a funfacts block. FunFactsTypeAdapter parses it, but nothing reads it.
 */
public class FunfactsData {
}
