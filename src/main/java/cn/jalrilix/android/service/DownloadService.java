package cn.jalrilix.android.service;

/**
 * 下载服务（应用更新包等）：与BP下载共用同一套下载逻辑，
 * 绑定后得到的也是 DownloadBPService.DownloadBinder
 */
public class DownloadService extends DownloadBPService {
}
