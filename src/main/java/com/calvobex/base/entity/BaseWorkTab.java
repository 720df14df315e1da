package com.calvobex.base.entity;

/**
 * EventBus event: the works tab should show its content again.
 */
public class BaseWorkTab {
}
