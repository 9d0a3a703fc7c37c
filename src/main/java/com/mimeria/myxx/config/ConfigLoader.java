/*
 * Base loader: load() reads raw text, then parses it into value.
 */
package com.mimeria.myxx.config;

abstract class ConfigLoader<T> {
  protected T value;

  protected void load() {
    value = parse(readSource());
  }

  protected abstract T parse(String source);

  protected abstract String readSource();
}
