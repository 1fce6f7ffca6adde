package com.project.app.service;

/**
 * 服务
 * 
 */
public class GameService extends GameMediaService {
}
