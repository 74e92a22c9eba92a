/*
 * Host lookup of a named parameter for a business mark, obtained via
 * MiniProgramSDK.getUcParamsService.
 */
package com.uc.miniprogram.export.service;

public interface IParamsService {
  String getUcParam(String param, String businessMark);
}
