/*
 * Registers the app's Glide module so Glide generates its annotation-based API.
 */
package com.fendavia.telugu.quotations.collection

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
